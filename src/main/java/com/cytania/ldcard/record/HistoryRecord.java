package com.cytania.ldcard.record;

import com.orm.SugarRecord;

/**
 * One played file of one user: what the lists show, plus where and how it was played, so the
 * player can resume it. Sugar names the columns without the underscores (FILEID, USERID,
 * UPDATETIME), which is what the queries in the code use.
 */
public class HistoryRecord extends SugarRecord {
    /**
     * The signed-in user the row belongs to (column USERID); lists and clean-ups query by it.
     */
    private String user_id;
    /**
     * The drive the file is on. Rows are found by FILEID and USERID alone (Records.userRow), so
     * this is not part of the row's key.
     */
    private String drive_id;
    /**
     * Column FILEID.
     */
    private String file_id;
    /**
     * name, type and category are copied from the drive item when the row is made, so the history
     * list builds its items from the row without asking the drive.
     */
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
     * Resume position in milliseconds.
     */
    private long elapsed;
    private long duration;
    /**
     * The quality last chosen, a key of the play definition map.
     */
    private String definition;
    /**
     * The core last used (1 or 2); 0 when none is kept.
     */
    private int player_type;
    private String audio_track;
    private String spu_track;
    /**
     * Starts at normal speed (1.0) rather than the 0 a plain float field would get, so a new row
     * never plays at speed 0.
     */
    private float speed = 1.0f;
    private long audio_delay;
    private long spu_delay;

    /**
     * Sugar builds the rows it reads through this no-argument constructor.
     */
    public HistoryRecord() {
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

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getPlayer_type() {
        return player_type;
    }

    public void setPlayer_type(int player_type) {
        this.player_type = player_type;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public void setAudio_track(String audio_track) {
        this.audio_track = audio_track;
    }

    public String getSpu_track() {
        return spu_track;
    }

    public void setSpu_track(String spu_track) {
        this.spu_track = spu_track;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getAudio_delay() {
        return audio_delay;
    }

    public void setAudio_delay(long audio_delay) {
        this.audio_delay = audio_delay;
    }

    public long getSpu_delay() {
        return spu_delay;
    }

    public void setSpu_delay(long spu_delay) {
        this.spu_delay = spu_delay;
    }
}
