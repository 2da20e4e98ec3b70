package com.cytania.ldcard.record;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * One signed-in drive account. Sugar drops the underscores when it names the columns, so
 * user_id is stored as USERID and time as TIME, which is what the queries in the code use.
 */
public class UserRecord extends SugarRecord {
    /**
     * The sign-in tokens of this account are kept in the row, so a stored account stays after the
     * user switches accounts.
     */
    private String access_token;
    private String refresh_token;
    /**
     * The resource drive. TvMainActivity opens it first and treats any other drive id as the
     * backup drive.
     */
    private String drive_id;
    /**
     * May be empty; switchDrive then refuses to switch.
     */
    private String backup_drive_id;
    private String sbox_drive_id;
    private String device_id;
    private String user_id;
    private String user_name;
    /**
     * Display-name order on the TV screen: nick_name, then user_name, then drive_id.
     */
    private String nick_name;
    private String avatar;
    /**
     * Last login or token refresh; the account list is ordered by it, newest first.
     */
    private Date time;

    /**
     * Sugar builds the rows it reads through this no-argument constructor.
     */
    public UserRecord() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getBackup_drive_id() {
        return backup_drive_id;
    }

    public void setBackup_drive_id(String backup_drive_id) {
        this.backup_drive_id = backup_drive_id;
    }

    public String getSbox_drive_id() {
        return sbox_drive_id;
    }

    public void setSbox_drive_id(String sbox_drive_id) {
        this.sbox_drive_id = sbox_drive_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
