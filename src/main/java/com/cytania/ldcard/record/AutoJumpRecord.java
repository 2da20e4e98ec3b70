package com.cytania.ldcard.record;

import com.orm.SugarRecord;

/**
 * The intro / outro skip of one folder: the TV player skips the first start_time ms of every
 * video in the folder and moves on end_time ms before its end. Sugar names the columns without
 * the underscores (FILEID, DRIVEID), as SetTimePopup's query expects.
 */
public class AutoJumpRecord extends SugarRecord {
    /**
     * The folder (a video's real parent file id).
     */
    private String file_id;
    /**
     * Column DRIVEID; SetTimePopup's query matches it together with FILEID, so renaming either
     * field changes its column and that lookup no longer finds the row.
     */
    private String drive_id;
    private String user_id;
    /**
     * Intro length in milliseconds; 0 for none.
     */
    private long start_time;
    /**
     * Outro length in milliseconds, counted back from the end; 0 for none.
     */
    private long end_time;

    /**
     * Sugar creates an empty instance through this no-argument constructor for every row it reads,
     * so it has to stay.
     */
    public AutoJumpRecord() {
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
