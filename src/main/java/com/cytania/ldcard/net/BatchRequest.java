package com.cytania.ldcard.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One sub-request of the drive's /v2/batch call. Gson writes it as it stands, so the field names
 * are the batch API's keys.
 */
public class BatchRequest {
    private String id;
    private String method;
    private String url;
    /**
     * Both maps start empty rather than null, so a request from the no-arg constructor is still
     * written with "headers" and "body" objects.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, Object> body = new HashMap<String, Object>();

    public BatchRequest() {
    }

    /**
     * A POST on one file: the file id doubles as the request id, so the answer can be matched
     * back to the file.
     */
    public BatchRequest(String drive_id, String file_id, String url) {
        this.id = file_id;
        this.method = "POST";
        this.url = url;
        // This is the sub-request's own Content-Type, sent inside the batch next to its body; it
        // is not a header of the outer call.
        this.headers.put("Content-Type", "application/json");
        this.body.put("drive_id", drive_id);
        this.body.put("file_id", file_id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }
}
