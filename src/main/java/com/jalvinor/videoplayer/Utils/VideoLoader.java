/*
 * Reads the external video table of MediaStore and turns each row into a VideoItem, always through
 * query, which sorts by DATE_ADDED descending. getFolders groups every video by its parent
 * directory, and getVideosByFolder narrows the query to one directory. Both delete methods first
 * look up the matching rows, then remove each row's file and its index entry.
 */
package com.jalvinor.videoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos from the media index, newest first, and deletes them with their files.
 */
public class VideoLoader {
    /**
     * Order matters: query reads the cursor by index, from 0 for _ID through 8 for SIZE.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};
    private final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Every video on the device.
     */
    public List<VideoItem> getAllVideos() {
        return query(null, null);
    }

    /**
     * One FolderInfo for each folder that directly holds videos.
     */
    public List<FolderInfo> getFolders() {
        // LinkedHashMap keeps first-seen order, so folders follow the date of their newest video.
        // Later videos with the same parent only add to that folder's count and size.
        Map<String, FolderInfo> folders = new LinkedHashMap<>();
        for (VideoItem video : getAllVideos()) {
            String path = new File(video.getPath()).getParent();
            if (!folders.containsKey(path)) {
                folders.put(path, new FolderInfo(path));
            }
            folders.get(path).add(video);
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos directly in the folder, not those of its subfolders.
     */
    public List<VideoItem> getVideosByFolder(String path) {
        // For /x/Movies, the first pattern also matches /x/Movies/Clips/Zoo.mp4, and the second
        // pattern excludes it, so only files directly in the folder remain.
        return query(MediaStore.Video.Media.DATA + " LIKE ? AND " + MediaStore.Video.Media.DATA + " NOT LIKE ?",
                new String[]{path + "/%", path + "/%/%"});
    }

    public void deleteVideos(List<Long> ids) {
        for (Long id : ids) {
            // Each id is looked up on its own. An id with no row gives an empty list, and nothing
            // is deleted for it.
            delete(query(MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(id)}));
        }
    }

    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            delete(getVideosByFolder(path));
        }
    }

    private void delete(List<VideoItem> videos) {
        for (VideoItem video : videos) {
            new File(video.getPath()).delete();
            // The index row is removed whatever File.delete returned.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?",
                    new String[]{String.valueOf(video.getId())});
        }
    }

    private List<VideoItem> query(String selection, String[] selectionArgs) {
        List<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            // DATE_ADDED is in seconds, so it is multiplied by 1000 for Date. DURATION is in
            // milliseconds, so 3725000 becomes "1:02:05".
            videos.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    DateFormat.getDateInstance().format(new Date(cursor.getLong(4) * 1000)), cursor.getString(5),
                    cursor.getString(6), FileSizeFormatter.format(String.valueOf(cursor.getLong(7))), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }
}
