package com.cytania.vlc;

/**
 * Immutable id and display-name pair.
 */
public class TrackDescription {
    public final String id;
    public final String name;

    public TrackDescription(final String id, final String name) {
        this.id = id;
        this.name = name;
    }
}
