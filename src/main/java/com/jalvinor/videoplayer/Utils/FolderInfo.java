/*
 * Per-folder totals that start at zero and grow only through add. VideoLoader.getFolders calls add
 * once for each video whose parent is this path.
 */
package com.jalvinor.videoplayer.Utils;

import java.io.File;

/**
 * A folder that directly holds videos, with their count and summed size.
 */
public class FolderInfo {
    private final String path;
    private int videoCount;
    private long size;

    FolderInfo(String path) {
        this.path = path;
    }

    void add(VideoItem video) {
        videoCount++;
        size += video.getSize();
    }

    /**
     * Gives the last path segment, so a path ending in "/Movies" gives "Movies".
     */
    public String getName() {
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getSize() {
        return size;
    }
}
