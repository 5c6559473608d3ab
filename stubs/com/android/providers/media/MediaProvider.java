// Stand-in for the system's media provider, which Robolectric (the host here) lacks: it answers
// MediaStore queries for authority "media" from the real files under external storage, indexed
// again at every query into an in-memory SQLite table. The start command and the tests register
// it; the app's manifest does not.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, String> inserted = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type TEXT, date_added INTEGER, date_modified INTEGER, album_id INTEGER)");
        return true;
    }

    /** "images", "video", "audio" or "file", from content://media/external/TYPE/... */
    private static String type(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("files", null, null);
        index(Environment.getExternalStorageDirectory());
        String where = type(uri).equals("file") ? null : "media_type = ?";
        String[] args = where == null ? new String[0] : new String[]{type(uri)};
        if (selection != null) {
            where = (where == null ? "" : where + " AND ") + "(" + selection + ")";
            String[] all = new String[args.length + (selectionArgs == null ? 0 : selectionArgs.length)];
            System.arraycopy(args, 0, all, 0, args.length);
            if (selectionArgs != null) System.arraycopy(selectionArgs, 0, all, args.length, selectionArgs.length);
            args = all;
        }
        return db.query("files", projection, where, args, null, null, sortOrder);
    }

    private void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                index(f);
            } else {
                add(f, inserted.get(f.getPath()));
            }
        }
    }

    private void add(File f, String mediaType) {
        String name = f.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        if (mediaType == null && mime != null) {
            mediaType = mime.startsWith("image/") ? "images" : mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : null;
        }
        ContentValues v = new ContentValues();
        v.put("_id", id(f.getPath()));
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_size", f.length());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("album_id", id(f.getParent()));
        db.insert("files", null, v);
    }

    private long id(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(path, id);
        }
        return id;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        inserted.put(path, type(uri));
        return ContentUris.withAppendedId(uri, id(path));
    }

    /**
     * Deletes no row and returns 0, unlike the platform's media provider, which removes the
     * matching entries; here an entry goes only when its file does, since query rebuilds the table
     * from disk.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Updates nothing and returns 0, where the platform provider changes the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Gives null for every URI, while the platform provider returns a MIME type for media URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
