// Stand-in for BigImageViewPager's ImageLoader (not served), written from this app's callers.
package cc.shinichi.library.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /**
     * Clears Glide's disk cache on a new thread; Glide refuses to do it on the main thread.
     */
    public static void cleanDiskCache(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
