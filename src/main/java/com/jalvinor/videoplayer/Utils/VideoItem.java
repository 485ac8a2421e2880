/*
 * One row of the media index, fixed at construction. dateAdded and duration arrive as display text
 * that VideoLoader has already formatted, while size stays in raw bytes so that FolderInfo can sum
 * it.
 */
package com.jalvinor.videoplayer.Utils;

import java.io.Serializable;

/**
 * One video of the device's media index. Serializable, since the player receives the whole list
 * in a Bundle.
 */
public class VideoItem implements Serializable {
    private final long id;
    private final String title;
    private final String name;
    private final String path;
    private final String dateAdded;
    private final String mimeType;
    private final String resolution;
    private final String duration;
    /**
     * Raw bytes: getSizeText formats this value, and FolderInfo.add sums it.
     */
    private final long size;

    /**
     * Arguments come in the cursor's column order, as VideoLoader.query passes them.
     */
    public VideoItem(long id, String title, String name, String path, String dateAdded, String mimeType,
                     String resolution, String duration, long size) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Uses steps of 1024, so 2097152 bytes give "2.0 MB" and 1536 give "1.5 KB".
     */
    public String getSizeText() {
        return FileSizeFormatter.formatSize(size, false);
    }

    /**
     * The duration text shown over the thumbnail.
     */
    public String getSubtitle() {
        // Returns the same text as getDuration, for example "1:02:05" for a 3725000 ms video.
        return duration;
    }
}
