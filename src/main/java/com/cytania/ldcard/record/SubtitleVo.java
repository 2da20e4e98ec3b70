package com.cytania.ldcard.record;

/**
 * A subtitle the player can load: a drive file (drive_id, file_id), a subtitle-site entry
 * (type "shooter", file_id the site's id or page) or a track inside the video (type "inside").
 * name is what lists show, subtitle the subtitle's own title, url where to fetch it.
 */
public class SubtitleVo {
    private String name;
    private String subtitle;
    private String drive_id;
    /**
     * For a subtitle-site entry this is the site's id or page, not a drive file id, so check type
     * before passing it to drive calls.
     */
    private String file_id;
    private String type;
    private String url;
    /**
     * The file's extension (srt, ass ...), for drive files.
     */
    private String ext;

    /**
     * A plain value object: it does not extend SugarRecord, so it is never stored as a row.
     */
    public SubtitleVo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
