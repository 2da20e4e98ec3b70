// Stand-in for libvlc's LibVLC (libvlc's served AAR holds only Android native libraries), written
// from this app's callers: the instance keeps the options it was made with.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final Context context;
    private final List<String> options;
    private boolean released = false;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<String>() : new ArrayList<>(options);
    }

    public List<String> getOptions() {
        return options;
    }

    public Context getAppContext() {
        return context;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
