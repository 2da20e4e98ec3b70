// Stand-in for the R class of libvlc's package (libvlc's served AAR holds only Android native
// libraries): the player looks up its views (start, title) as org.videolan.R.id, which are the
// app's own ids.
package org.videolan;

public final class R {
    private R() {
    }

    public static class id extends com.cytania.ldcard.R.id {
    }
}
