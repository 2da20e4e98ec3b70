package com.cytania.ldcard.main;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One drive entry (file or folder) as the drive's list and search answers give it, plus the
 * fields the app fills in itself. Field names follow the drive's JSON, so Gson reads an answer
 * item straight into it.
 */
public class FileItem implements Serializable {
    /**
     * file_id and drive_id are sent together whenever the entry is used in a drive call.
     */
    private String file_id;
    private String drive_id;
    private String name;
    /**
     * "file" or "folder" from the drive; the lists also use "up", "empty" and "album" rows.
     */
    private String type;
    /**
     * video, audio, image, doc, zip, others... ; "srt" is set by the app for subtitles.
     */
    private String category;
    /**
     * Primitive fields stay 0 or false when the answer lacks their key.
     */
    private long size;
    private String thumbnail;
    private String url;
    /**
     * listFoldersFiles fills this from a search item's url and leaves url unset.
     */
    private String download_url;
    private String parent_file_id;
    /**
     * The folder the file really sits in; parent_file_id may be rewritten for navigation.
     */
    private String real_parent_file_id;
    /**
     * This is kept as the drive's string and is not parsed here.
     */
    private String updated_at;
    private String description;
    /**
     * "2" marks a file the drive blocked for playing.
     */
    private String punish_flag;
    /**
     * The drive names it file_extension; the app reads it as file_ext.
     */
    @SerializedName(value = "file_ext", alternate = {"file_extension"})
    private String file_ext;
    /**
     * This is a Long rather than a long, so a missing count stays null instead of reading as zero.
     */
    private Long folder_count;
    /**
     * Child count from a search with return_total_count.
     */
    private int total_count;
    /**
     * Position of the item in the list it was shown in.
     */
    private int dataPos;
    private boolean has_played;

    /**
     * Gson can use this no-arg constructor. Fields whose keys are missing keep their defaults.
     */
    public FileItem() {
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getParent_file_id() {
        return parent_file_id;
    }

    public void setParent_file_id(String parent_file_id) {
        this.parent_file_id = parent_file_id;
    }

    public String getReal_parent_file_id() {
        return real_parent_file_id;
    }

    public void setReal_parent_file_id(String real_parent_file_id) {
        this.real_parent_file_id = real_parent_file_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPunish_flag() {
        return punish_flag;
    }

    public void setPunish_flag(String punish_flag) {
        this.punish_flag = punish_flag;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public Long getFolder_count() {
        return folder_count;
    }

    public void setFolder_count(Long folder_count) {
        this.folder_count = folder_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getDataPos() {
        return dataPos;
    }

    public void setDataPos(int dataPos) {
        this.dataPos = dataPos;
    }

    public boolean isHas_played() {
        return has_played;
    }

    public void setHas_played(boolean has_played) {
        this.has_played = has_played;
    }

    /**
     * The name split into text and number entries, for FileNameComparator's natural order.
     */
    public List<FileNameEntry> getEntries() {
        // A null name is treated as empty, and a null result becomes an empty list, so the
        // comparator always gets a list.
        List<FileNameEntry> entries = FileNameEntry.createFileNameEntries(name == null ? "" : name);
        return entries == null ? new ArrayList<FileNameEntry>() : entries;
    }
}
