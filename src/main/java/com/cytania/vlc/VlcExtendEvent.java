package com.cytania.vlc;

/**
 * What the player leaves to the screen that hosts it: progress reports (about once a second while
 * playing), the next item at the end or on the play_next control, the full-screen switch (double
 * tap, tofullscreen) and the back control.
 */
public interface VlcExtendEvent {
    /**
     * id is the playing drive file's id (the path for local media); current and total are in
     * milliseconds.
     */
    void on_progress(String id, long current, long total);

    boolean play_next();

    boolean switch_full_screen();

    void tiny_back();
}
