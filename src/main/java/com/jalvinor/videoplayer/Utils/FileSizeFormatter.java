package com.jalvinor.videoplayer.Utils;

import java.util.Locale;

/**
 * Readable texts for file sizes and for play positions.
 */
public class FileSizeFormatter {

    /**
     * A size such as "1.5 MB"; si counts in steps of 1000 instead of 1024.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        double size = bytes;
        int exponent = 0;
        while (size >= unit && exponent < 6) {
            size /= unit;
            exponent++;
        }
        if (exponent == 0) {
            return bytes + " B";
        }
        return String.format(Locale.US, "%.1f %cB", size, "KMGTPE".charAt(exponent - 1));
    }

    /**
     * Milliseconds, given as text, shown as m:ss, or as h:mm:ss from one hour on.
     */
    public static String format(String milliseconds) {
        long seconds = Long.parseLong(milliseconds) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
