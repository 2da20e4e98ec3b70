// Stand-in for CheckVersionLib's RequestVersionBuilder (not served), written from this app's callers.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    String requestUrl;
    RequestVersionListener listener;

    /** The URL asked with a GET; its answer body goes to RequestVersionListener. */
    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.listener = listener;
        return new DownloadBuilder(this);
    }
}
