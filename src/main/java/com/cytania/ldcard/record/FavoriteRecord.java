package com.cytania.ldcard.record;

import com.orm.SugarRecord;

/**
 * One favourite file or folder of one user. Sugar names the columns without the underscores
 * (FILEID, USERID, UPDATETIME), which is what the queries in the code use.
 */
public class FavoriteRecord extends SugarRecord {
    /**
     * The signed-in user the row belongs to (column USERID); lists and clean-ups query by it.
     */
    private String user_id;
    /**
     * Column DRIVEID. Nothing in this class keeps one row per file and user; Sugar inserts a new
     * row on every save of a new instance, so a duplicate check has to happen before saving.
     */
    private String drive_id;
    /**
     * Column FILEID.
     */
    private String file_id;
    private String name;
    private String type;
    private String category;
    /**
     * The folder the file really sits in.
     */
    private String parent_file_id;
    /**
     * Epoch milliseconds of the last change (column UPDATETIME); lists are newest first by it.
     */
    private long update_time;

    /**
     * Sugar fills each row it reads into an instance built with this constructor; without it every
     * query on favourites fails to load.
     */
    public FavoriteRecord() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParent_file_id() {
        return parent_file_id;
    }

    public void setParent_file_id(String parent_file_id) {
        this.parent_file_id = parent_file_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
