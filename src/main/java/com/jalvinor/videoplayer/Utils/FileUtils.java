package com.jalvinor.videoplayer.Utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns video files into uris for the player and the thumbnails, and back.
 */
public class FileUtils {

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static String toPath(Context context, Uri uri) {
        return uri.getPath();
    }
}
