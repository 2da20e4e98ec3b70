package com.cytania.ldcard.pad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.FileNameComparator;
import com.cytania.ldcard.net.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * List adapter for folder browsing with load-more; the selected row is tracked by file id and
 * marked by the line background.
 */
public class PadFileAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> implements LoadMoreModule {
    private String selectedFileId = "";

    public PadFileAdapter() {
        super(R.layout.pad_file_item);
    }

    public PadFileAdapter(List<FileItem> data) {
        super(R.layout.pad_file_item, data);
    }
    /**
     * Like the album adapter, but falls back to the caller's pos when no file id matches.
     */
    public int getSelectedPos(int pos) {
        int size = getData().size();
        for (int i = 0; i < size; i ++) {
            FileItem f = getData().get(i);
            if (f.getFile_id().equalsIgnoreCase(selectedFileId)) {
                return i;
            }
        }
        return pos;
    }

    public String getSelectedFileId() {
        return selectedFileId;
    }

    public void setSelectedFileId(String selectedFileId) {
        this.selectedFileId = selectedFileId;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileItem item) {
        TextView name = holder.getView(R.id.itemName);

        ImageView fileIcon = holder.getView(R.id.fileIcon);
        // This first chain is fully overridden by the one below, which assigns the icon on every
        // path.
        if ("up".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageResource(R.drawable.back_arrow);
        } else if ("empty".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageDrawable(null);
        } else {
            fileIcon.setImageResource(R.drawable.folder);
        }
        // Type checks come before category, so "up", "album" and "empty" rows never show a
        // category icon; "empty" rows have no image at all.
        if ("folder".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageResource(R.drawable.folder);
        } else if ("up".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageResource(R.drawable.back_arrow);
        } else if ("album".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageResource(R.drawable.gallery);
        } else if ("empty".equalsIgnoreCase(item.getType())) {
            fileIcon.setImageDrawable(null);
        } else if ("video".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_video);
        } else if ("audio".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_audio);
        } else if ("image".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_image);
        } else if ("doc".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_doc);
        } else if ("zip".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_zip);
        } else if ("srt".equalsIgnoreCase(item.getCategory())) {
            fileIcon.setImageResource(R.drawable.icon_srt);
        } else {
            fileIcon.setImageResource(R.drawable.icon_file);
        }
        View line = holder.getView(R.id.line);
        // Comparison ignores case; with the default "" selection, only an item with an empty file
        // id would be highlighted.
        if (item.getFile_id().equalsIgnoreCase(selectedFileId)) {
            line.setBackgroundResource(R.color.pad_selected);
        } else {
            line.setBackgroundResource(android.R.color.transparent);
        }
        String label = "";
        String des = item.getDescription();

        // The description prefix decides the label: "woniuEncrypt1" gives 【加密】, "woniuEncrypt2"
        // gives 【私密】, anything else gives none.
        if (StringUtils.isNotEmpty(des)) {
            if (des.startsWith("woniuEncrypt1")) {
                label = "【加密】";
            } else if (des.startsWith("woniuEncrypt2")) {
                label = "【私密】";
            }
        }
        name.setText(item.getName());
        TextView sizeinfo = holder.getView(R.id.sizeinfo);
        long size = item.getSize();
        // Zero or negative size hides the size; the info view stays visible only if there is a
        // label. With a size, the label sits on a second line.
        if (size > 0) {
            sizeinfo.setVisibility(View.VISIBLE);
            sizeinfo.setText(StringUtils.formatFileSize(size) + "\r\n" + label);
        } else {
            if (StringUtils.isNotEmpty(label)) {
                sizeinfo.setVisibility(View.VISIBLE);
                sizeinfo.setText(label);
            } else {
                sizeinfo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Appends or replaces like the album adapter; sorting by name happens only when order_by is
     * "name", ascending only when order_direction is "asc".
     */
    public void updateData(List<FileItem> list, String order_by, String order_direction) {
        if (getData() != null && !getData().isEmpty()) {
            if (list != null && !list.isEmpty()) {
                addData(list);
                // After appending, the whole list is re-sorted in place, so the new page mixes
                // with existing rows and a full refresh is needed.
                if ("name".equalsIgnoreCase(order_by)) {
                    Collections.sort(getData(), new FileNameComparator("asc".equalsIgnoreCase(order_direction)));
                    notifyDataSetChanged();
                }
            }
        } else {
            if (list == null || list.isEmpty()) {
                setEmptyView(R.layout.empty);
            } else {
                // For a first page the incoming list is sorted before setList, and the caller's
                // list is changed.
                if ("name".equalsIgnoreCase(order_by)) {
                    Collections.sort(list, new FileNameComparator("asc".equalsIgnoreCase(order_direction)));
                }
                setList(list);
            }
        }
        getLoadMoreModule().loadMoreComplete();
    }

}
