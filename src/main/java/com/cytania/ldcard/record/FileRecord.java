package com.cytania.ldcard.record;

import com.orm.SugarRecord;

/**
 * One downloaded file on this device (DownloadUtil saves it when the download is complete); the
 * phone/pad download tab lists them, newest first, and plays one as a local item. Not tied to a
 * user, so the tab works offline; SettingsActivity's clear-download drops them all.
 */
public class FileRecord extends SugarRecord {
    /**
     * The drive file it came from (column FILEID).
     */
    private String file_id;
    /**
     * Column DRIVEID. Neither id is unique here, so saving a second download of the same file adds
     * a second row.
     */
    private String drive_id;
    private String name;
    private String category;
    /**
     * Column SIZE; a long, so values past Integer.MAX_VALUE still fit.
     */
    private long size;
    /**
     * Where it lies on the device (column PATH).
     */
    private String path;
    /**
     * Epoch milliseconds of the end of the download (column UPDATETIME).
     */
    private long update_time;

    /**
     * Sugar builds every loaded row through this no-argument constructor, and the download tab's
     * list depends on that load.
     */
    public FileRecord() {
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
