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
 * Leanback presenter for the text-list layout, with the same image rules as the grid card plus a
 * size and time line.
 */
public class FileTextListPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_file_text_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        FileItem file = (FileItem) item;
        holder.view.setTag(file);
        holder.view.findViewById(R.id.file_item).setBackgroundResource(R.drawable.tv_focus);
        String category = file.getCategory();

        ImageView img = holder.view.findViewById(R.id.itemImg);
        if ("folder".equalsIgnoreCase(file.getType())) {
            img.setImageResource(R.drawable.photo_folder);
        } else  if (StringUtils.isNotEmpty(file.getThumbnail())) {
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

        ((TextView) holder.view.findViewById(R.id.itemName)).setText(file.getName());
        String label = "";
        String des = file.getDescription();

        if (StringUtils.isNotEmpty(des)) {
            if (des.startsWith("woniuEncrypt1")) {
                label = "【加密】";
            } else if (des.startsWith("woniuEncrypt2")) {
                label = "【私密】";
            }
        }
        // The info line has the label, size and formatted update time, e.g. "【加密】" + size + "，" +
        // time. With zero size, only the label shows, or the line is hidden when there is none.
        TextView info = holder.view.findViewById(R.id.itemInfo);
        long size = file.getSize();

        String updateTime = file.getUpdated_at();

        // An empty update time is left unformatted and appended as is.
        if (StringUtils.isNotEmpty(updateTime)) {
            updateTime = StringUtils.timeFormat(updateTime);
        }

        if (size > 0) {
            info.setVisibility(View.VISIBLE);
            info.setText(label + StringUtils.formatFileSize(size) + "，" + updateTime);
        } else {
            if (StringUtils.isNotEmpty(label)) {
                info.setVisibility(View.VISIBLE);
                info.setText(label);
            } else {
                info.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Clears the thumbnail request on unbind; failures are ignored.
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
