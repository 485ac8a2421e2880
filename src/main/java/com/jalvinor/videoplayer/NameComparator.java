/*
 * Orders FolderInfo entries by getName() with String.compareTo, which is case-sensitive, so "Zoo"
 * sorts before "apple".
 */
package com.jalvinor.videoplayer;

import com.jalvinor.videoplayer.Utils.FolderInfo;

import java.util.Comparator;

class NameComparator implements Comparator<FolderInfo> {
    NameComparator(MainActivity.LoadVideosTask loadVideosTask) {
        this.owner = loadVideosTask;
    }

    @Override
    public int compare(FolderInfo lhs, FolderInfo rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }

    final MainActivity.LoadVideosTask owner;
}
