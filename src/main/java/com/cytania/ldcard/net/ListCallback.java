package com.cytania.ldcard.net;

import com.cytania.ldcard.main.FileItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads one page of the drive's list or search answer: its items (each with real_parent_file_id
 * set to its parent) and next_marker ("" on the last page), or the error's message. Both are
 * handed on on OkHttp's thread.
 */
public abstract class ListCallback implements Callback {
    private static final Gson gson = new Gson();

    protected abstract void onPage(List<FileItem> items, String nextMarker);

    /**
     * Asks for folder's page at marker in the given order: the search of its name in its drive for
     * a "search" folder, else the folder's list; the answer comes to this callback.
     */
    public void request(FileItem folder, String marker, int pageSize, String orderBy, String orderDirection) {
        if ("search".equals(folder.getFile_id())) {
            // For a "search" folder the name is the keyword (PadMainActivity.search sets it).
            AliUtils.search(folder.getDrive_id(), "", folder.getName(), pageSize, marker, orderBy, orderDirection, this);
        } else {
            AliUtils.v3ListWithSort(folder.getDrive_id(), folder.getFile_id(), pageSize, marker, "", 200, orderBy, orderDirection, this);
        }
    }

    protected abstract void onError(String message);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read as text first, so the raw answer can serve as the error message when it
        // has no "message".
        String text = response.body().string();
        try {
            // Gson returns null for empty text; the NPE on answer.has() is then caught below like
            // any other bad answer.
            JsonObject answer = gson.fromJson(text, JsonObject.class);
            if (answer.has("items")) {
                List<FileItem> items = gson.fromJson(answer.get("items"), new TypeToken<List<FileItem>>() {
                }.getType());
                for (FileItem item : items) {
                    // Each item's real_parent_file_id is set to its own parent_file_id.
                    item.setReal_parent_file_id(item.getParent_file_id());
                }
                // A missing or JSON-null next_marker becomes "", which the callers read as the
                // last page.
                onPage(items, answer.has("next_marker") && !answer.get("next_marker").isJsonNull() ? answer.get("next_marker").getAsString() : "");
            } else {
                onError(answer.has("message") ? answer.get("message").getAsString() : text);
            }
        } catch (RuntimeException e) {
            onError(e.getLocalizedMessage());
        }
    }
}
