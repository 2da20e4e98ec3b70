package com.cytania.ldcard.pad;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.GlideApp;
import com.cytania.ldcard.net.StringUtils;

import java.util.List;

/**
 * Grid adapter for album items with load-more paging; tracks one selected item by file id rather
 * than by position.
 */
public class PadAlbumAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> implements LoadMoreModule {

    private String selectedFileId = "";

    /**
     * Returns the first item whose file id matches the selection, ignoring case, or 0 when none
     * matches or the list is empty, so callers cannot tell "first item" from "not found".
     */
    public int getSelectedPos() {
        int size = getData().size();
        for (int i = 0; i < size; i ++) {
            FileItem f = getData().get(i);
            if (f.getFile_id().equalsIgnoreCase(selectedFileId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The handler argument is not kept; only the layout is set.
     */
    public PadAlbumAdapter(Handler handler) {
        super(R.layout.pad_album_item);
    }

    /**
     * Clears any pending or finished Glide load on the recycled image view so a late thumbnail
     * cannot land in a row now showing another item.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder != null) {
            ImageView albumImg = holder.getViewOrNull(R.id.album_img);
            if (albumImg != null) {
                GlideApp.with(getContext()).clear(albumImg);
            }
        }
        super.onViewRecycled(holder);
    }

    public PadAlbumAdapter(List<FileItem> data) {
        super(R.layout.pad_album_item, data);
    }

    public void setSelectedFileId(String selectedFileId) {
        this.selectedFileId = selectedFileId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        TextView name = helper.getView(R.id.album_name);
        name.setText(item.getName());
        ImageView albumImg = helper.getView(R.id.album_img);
        ImageView albumIcon = helper.getView(R.id.album_icon);
        // Folders always get the folder drawable even if they carry a thumbnail; a non-empty
        // thumbnail wins over every category icon.
        if ("folder".equalsIgnoreCase(item.getType())) {
            albumImg.setImageResource(R.drawable.photo_folder);
        } else  if (StringUtils.isNotEmpty(item.getThumbnail())) {
            // Loads at immediate priority with a 10000 ms timeout; the same drawable serves as
            // placeholder and error image, so a failed load looks like one still pending.
            GlideApp.with(getContext()).load(item.getThumbnail()).skipMemoryCache(false).dontAnimate().dontTransform().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).timeout(10000).placeholder(R.drawable.photo).error(R.drawable.photo).into(albumImg);
        } else if ("video".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_video);
        } else if ("audio".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_audio);
        } else if ("image".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_image);
        } else if ("doc".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_doc);
        } else if ("zip".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_zip);
        } else if ("srt".equalsIgnoreCase(item.getCategory())) {
            albumImg.setImageResource(R.drawable.icon_srt);
        }else {
            albumImg.setImageResource(R.drawable.icon_file);
        }
        // The overlay icon shows only for video or audio, and is hidden for those when the punish
        // flag is "2".
        if ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory())) {
            if ("2".equalsIgnoreCase(item.getPunish_flag())) {
                albumIcon.setVisibility(View.GONE);
            } else {
                albumIcon.setVisibility(View.VISIBLE);
            }

        } else {
            albumIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Appends when the adapter already has rows, else replaces them or shows the empty layout.
     * Load-more is marked complete on every path, including an empty page.
     */
    public void updateData(List<FileItem> list) {
        if (getData() != null && !getData().isEmpty()) {
            // The empty view is dropped before appending because rows already exist.
            removeEmptyView();
            if (list != null && !list.isEmpty()) {
                addData(list);
            }
        } else {
            if (list == null || list.isEmpty()) {
                setEmptyView(R.layout.empty);
            } else {
                setList(list);
            }
        }
        getLoadMoreModule().loadMoreComplete();
    }

}
