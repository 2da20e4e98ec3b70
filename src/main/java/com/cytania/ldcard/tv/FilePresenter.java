package com.cytania.ldcard.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.GlideApp;
import com.cytania.ldcard.net.StringUtils;

/**
 * Leanback presenter for grid file cards; the bound FileItem is stored as the view tag for click
 * and focus handlers.
 */
public class FilePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        FileItem file = (FileItem) item;
        holder.view.setTag(file);
        // The focus background is set again on every bind because the card views are reused.
        holder.view.findViewById(R.id.file_item).setBackgroundResource(R.drawable.tv_focus);
        String category = file.getCategory();

        ImageView img = holder.view.findViewById(R.id.itemImg);
        // Folders take precedence over thumbnails, and thumbnails over category icons.
        if ("folder".equalsIgnoreCase(file.getType())) {
            img.setImageResource(R.drawable.photo_folder);
        } else  if (StringUtils.isNotEmpty(file.getThumbnail())) {
            // Glide is bound to the view so the request follows its lifecycle; it times out after
            // 10000 ms and shows the same drawable while loading or on error.
            GlideApp.with(holder.view).load(file.getThumbnail()).timeout(10000).placeholder(R.drawable.photo).error(R.drawable.photo).into(img);
        } else if ("video".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_video);
        } else if ("audio".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_audio);
        } else if ("image".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_image);
        } else if ("doc".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_doc);
        } else if ("zip".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_zip);
        } else if ("srt".equalsIgnoreCase(category)) {
            img.setImageResource(R.drawable.icon_srt);
        }else {
            img.setImageResource(R.drawable.icon_file);
        }
        // Unlike the pad album, no punish-flag check applies here.
        if ("video".equalsIgnoreCase(category) || "audio".equalsIgnoreCase(category)) {
            holder.view.findViewById(R.id.itemIcon).setVisibility(View.VISIBLE);
        } else {
            holder.view.findViewById(R.id.itemIcon).setVisibility(View.GONE);
        }
        String label = "";
        String des = file.getDescription();

        if (StringUtils.isNotEmpty(des)) {
            if (des.startsWith("woniuEncrypt1")) {
                label = "【加密】";
            } else if (des.startsWith("woniuEncrypt2")) {
                label = "【私密】";
            }
        }

        ((TextView) holder.view.findViewById(R.id.itemName)).setText(file.getName());

        TextView mode = holder.view.findViewById(R.id.encryption_mode);
        // Always sets the text so a reused card drops the previous item's label.
        if (StringUtils.isNotEmpty(label)) {
            mode.setText(label);
        } else {
            mode.setText("");
        }


    }

    /**
     * Cancels the thumbnail load of a view leaving the screen; any exception while clearing is
     * swallowed.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
        if (holder != null) {
            try {
                ImageView img = holder.view.findViewById(R.id.itemImg);
                if (img != null) {
                    if (holder.view != null) {
                        GlideApp.with(holder.view).clear(img);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
}
