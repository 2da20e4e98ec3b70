package com.cytania.ldcard.record;

import com.cytania.ldcard.App;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.StringUtils;
import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The current user's history and favourite rows as both main screens list and write them.
 */
public final class Records {
    private Records() {
    }

    /** The current user's row of the file in type's table, or null. */
    public static <T extends SugarRecord> T userRow(Class<T> type, String fileId) {
        // The table name comes from Sugar's naming of the class, so one query serves both
        // HistoryRecord and FavoriteRecord. Only the first match is returned; other rows of the
        // same file and user are left as they are.
        List<T> rows = SugarRecord.findWithQuery(type, "SELECT * FROM " + NamingHelper.toSQLName(type)
                + " WHERE FILEID = ? AND USERID = ? ", fileId, App.now_user_id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A page of the current user's history, newest first, as drive items. */
    public static List<FileItem> history(int offset, int limit) {
        List<FileItem> items = new ArrayList<>();
        // With no signed-in user the list is empty, never null, and no query is made.
        if (StringUtils.isEmpty(App.now_user_id)) {
            return items;
        }
        // The last argument is SQLite's "offset,count" limit; for example, offset 100 and limit
        // 100 give "100,100", rows 101 to 200 in newest-first order.
        for (HistoryRecord record : HistoryRecord.find(HistoryRecord.class, "USERID = ?", new String[]{App.now_user_id}, null, "UPDATETIME DESC", offset + "," + limit)) {
            items.add(item(record.getDrive_id(), record.getFile_id(), record.getName(), record.getType(), record.getCategory(), record.getParent_file_id()));
        }
        return items;
    }

    /** A page of the current user's favourites, newest first, as drive items. */
    public static List<FileItem> favorites(int offset, int limit) {
        List<FileItem> items = new ArrayList<>();
        if (StringUtils.isEmpty(App.now_user_id)) {
            return items;
        }
        for (FavoriteRecord record : FavoriteRecord.find(FavoriteRecord.class, "USERID = ?", new String[]{App.now_user_id}, null, "UPDATETIME DESC", offset + "," + limit)) {
            items.add(item(record.getDrive_id(), record.getFile_id(), record.getName(), record.getType(), record.getCategory(), record.getParent_file_id()));
        }
        return items;
    }

    /**
     * Both parent fields get the one stored folder, which is the folder the file really sits in.
     */
    public static FileItem item(String driveId, String fileId, String name, String type, String category, String parentId) {
        FileItem item = new FileItem();
        item.setDrive_id(driveId);
        item.setFile_id(fileId);
        item.setName(name);
        item.setType(type);
        item.setCategory(category);
        item.setParent_file_id(parentId);
        item.setReal_parent_file_id(parentId);
        return item;
    }

    /**
     * Makes item the current user's newest history row (made, at 0 elapsed, when it had none);
     * returns the row it had, or null.
     */
    public static HistoryRecord played(FileItem item) {
        // Only update_time changes on an existing row, so its resume position and player settings
        // are kept. The row returned was read before that change.
        HistoryRecord had = userRow(HistoryRecord.class, item.getFile_id());
        if (had == null) {
            newHistory(item);
        } else {
            had.setUpdate_time(new Date().getTime());
            had.save();
        }
        return had;
    }

    /** Saves a new history row of item for the current user, at 0 elapsed, as the newest. */
    public static void newHistory(FileItem item) {
        HistoryRecord record = new HistoryRecord();
        record.setUser_id(App.now_user_id);
        record.setDrive_id(item.getDrive_id());
        record.setFile_id(item.getFile_id());
        record.setName(item.getName());
        record.setType(item.getType());
        record.setCategory(item.getCategory());
        // The real parent goes into the row, not the folder the item was listed under.
        record.setParent_file_id(item.getReal_parent_file_id());
        record.setElapsed(0L);
        record.setUpdate_time(new Date().getTime());
        record.save();
    }

    /** Adds item to the current user's favourites. */
    public static void addFavorite(FileItem item) {
        // No check for an existing row is made here. toggleFavorite calls userRow first, so a file
        // is not added twice.
        FavoriteRecord record = new FavoriteRecord();
        record.setUser_id(App.now_user_id);
        record.setDrive_id(item.getDrive_id());
        record.setFile_id(item.getFile_id());
        record.setName(item.getName());
        record.setType(item.getType());
        record.setCategory(item.getCategory());
        record.setParent_file_id(item.getReal_parent_file_id());
        record.setUpdate_time(new Date().getTime());
        record.save();
    }
}
