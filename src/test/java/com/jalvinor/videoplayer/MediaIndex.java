/*
 * Backs host tests with an in-memory SQLite table served as a content provider under the media
 * authority. install registers the provider, which makes Robolectric create it and run onCreate,
 * so each install starts from an empty table. add writes an empty .mp4 on disk, gives the shadow
 * media player its duration, and inserts the row through the content resolver, so query, insert
 * and delete all reach the same static database.
 */
package com.jalvinor.videoplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * The host's part for tests and the start: the device's media index, a provider under the media
 * authority holding the rows a test adds, and the media decoder's info for each added file.
 */
public class MediaIndex extends ContentProvider {
    /**
     * Counts every add in the JVM and is never reset, so each row gets a distinct, growing
     * DATE_ADDED, even across installs.
     */
    private static long added;
    private static SQLiteDatabase db;

    /**
     * Registers an empty media index.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
    }

    /**
     * Adds a video file in the folder and its row, playable for durationMs; returns its id.
     */
    public static long add(Context context, File folder, String title, long durationMs, long size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, title + ".mp4");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        // A fixed base plus the counter, so a row added later always has a larger DATE_ADDED than
        // the ones before it.
        values.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L + added++);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, size);
        // Registers the file's URI with the shadow player, with durationMs cut to int and a
        // preparation delay of 0, so a player opening this file can prepare and run for that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        // The provider's insert appends the new row id to the URI, and parseId reads it back as
        // the return value.
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
    }

    @Override
    public boolean onCreate() {
        // Closing the earlier database first is what lets each install begin from an empty
        // in-memory table.
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore constants used in add, so those ContentValues keys
        // land in these columns.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, _data TEXT,"
                + " date_added INTEGER, mime_type TEXT, resolution TEXT, duration INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored: every query reads the one video table, whatever URI it names.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
