package com.cytania.ldcard.tv;

import android.os.Handler;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-folder TV state: one item list mirrored into two leanback adapters, a grid one and a
 * text-list one, which must be kept in step.
 */
public class FolderVo {

    private FileItem folder;
    private ArrayObjectAdapter fileItems;
    private ArrayObjectAdapter fileTextItems;

    private List<FileItem> items = new ArrayList<>();

    private String order_by;
    private String order_direction;

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getOrder_direction() {
        return order_direction;
    }

    public void setOrder_direction(String order_direction) {
        this.order_direction = order_direction;
    }

    /**
     * "first" means no page has been loaded yet for this folder.
     */
    private String file_next_marker = "first";

    private Handler handler = new Handler();
    public FolderVo(FileItem folder,Presenter presenter,String order_by,String order_direction) {
        this.folder = folder;
        this.fileItems = new ArrayObjectAdapter(presenter);
        this.fileTextItems = new ArrayObjectAdapter(new FileTextListPresenter());
        this.order_by = order_by;
        this.order_direction = order_direction;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public void clear() {
        this.items.clear();
        this.fileItems.clear();
        this.fileTextItems.clear();
    }

    /**
     * Appends at the end of each adapter so both views and the list keep the same order.
     */
    public void addItems(List<FileItem> items) {
        this.items.addAll(items);
        this.fileItems.addAll(this.fileItems.size(), items);
        this.fileTextItems.addAll(this.fileTextItems.size(), items);
    }

    /**
     * Replaces contents by setting the list in both adapters with no diff callback.
     */
    public void changeItems(List<FileItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.fileItems.setItems(items, null);
        this.fileTextItems.setItems(items, null);
    }

    /**
     * Searches the grid adapter, not items, and returns defaultPos for an empty id or no match.
     */
    public int getFilePos(String fileId, int defaultPos) {
        if (StringUtils.isEmpty(fileId)) return defaultPos;
        int size = fileItems.size();
        for (int i = 0; i < size; i ++) {
            FileItem file = (FileItem) fileItems.get(i);
            if (file.getFile_id().equalsIgnoreCase(fileId)) {
                return i;
            }
        }
        return defaultPos;
    }

    public FileItem getFolder() {
        return folder;
    }

    public void setFolder(FileItem folder) {
        this.folder = folder;
    }

    public ArrayObjectAdapter getFileItems() {
        return fileItems;
    }

    public String getFile_next_marker() {
        return file_next_marker;
    }

    public void setFile_next_marker(String file_next_marker) {
        this.file_next_marker = file_next_marker;
    }

    public ArrayObjectAdapter getFileTextItems() {
        return fileTextItems;
    }

    /**
     * Removes the first id match, then rebuilds both adapters from a copy so they do not share the
     * list that items is cleared from.
     */
    public void removeItem(FileItem item) {
        Iterator<FileItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FileItem next = iterator.next();
            if (next.getFile_id().equalsIgnoreCase(item.getFile_id())) {
                iterator.remove();
                break;
            }
        }
        changeItems(new ArrayList<>(items));
    }
}
