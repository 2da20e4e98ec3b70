// Stand-in for CheckVersionLib's AllenVersionChecker (not served), written from this app's callers.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * A mission that first asks a URL for the version (RequestVersionBuilder.request), then shows
     * the version dialog and downloads as its DownloadBuilder says.
     */
    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
