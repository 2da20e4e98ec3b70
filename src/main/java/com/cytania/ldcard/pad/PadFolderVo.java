package com.cytania.ldcard.pad;

import com.cytania.ldcard.main.FileItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-folder browsing state on the pad: the folder, its sort order, its loaded files and the
 * paging marker.
 */
public class PadFolderVo {
    private FileItem folder;
    private String order_by;
    private String order_direction;
    private List<FileItem> fileItems = new ArrayList<>();
    /**
     * "first" marks a folder whose first page has not been requested yet.
     */
    private String next_marker = "first";

    public PadFolderVo(FileItem folder, String order_by, String order_direction) {
        this.folder = folder;
        this.order_by = order_by;
        this.order_direction = order_direction;
    }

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
     * Matches the argument against file ids, ignoring case; returns 0 when no match, the same as a
     * match at index 0.
     */
    public int getFilePos(String fileId) {
        int size = fileItems.size();
        for (int i = 0; i < size; i ++) {
            FileItem file = fileItems.get(i);
            if (file.getFile_id().equalsIgnoreCase(fileId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes only the first item with a matching id, ignoring case.
     */
    public void removeItem(FileItem item) {
        Iterator<FileItem> iterator = fileItems.iterator();
        while (iterator.hasNext()) {
            FileItem next = iterator.next();
            if (next.getFile_id().equalsIgnoreCase(item.getFile_id())) {
                iterator.remove();
                break;
            }
        }
    }

    public FileItem getFolder() {
        return folder;
    }

    public void setFolder(FileItem folder) {
        this.folder = folder;
    }

    public List<FileItem> getFileItems() {
        return fileItems;
    }

    public void setFileItems(List<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public String getNext_marker() {
        return next_marker;
    }

    public void setNext_marker(String next_marker) {
        this.next_marker = next_marker;
    }
}
