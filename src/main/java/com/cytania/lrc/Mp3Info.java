package com.cytania.lrc;

/**
 * A song found by the lyrics search: its id on the lyrics site, its name and its artist.
 */
public class Mp3Info {
    /**
     * Each field is null until the lyrics search sets it.
     */
    private String songId;
    private String songName;
    private String artist;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
