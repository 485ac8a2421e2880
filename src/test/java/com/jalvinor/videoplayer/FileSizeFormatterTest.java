/*
 * Plain JUnit checks of FileSizeFormatter's two methods, with no Android runtime needed.
 */
package com.jalvinor.videoplayer;

import static org.junit.Assert.assertEquals;

import com.jalvinor.videoplayer.Utils.FileSizeFormatter;

import org.junit.Test;

public class FileSizeFormatterTest {

    @Test
    public void sizesTakeTheLargestWholeUnit() {
        // 512 stays below 1024, so it prints in bytes. 1536/1024 gives 1.5 KB, and 1500 with si
        // divides by 1000, which also gives 1.5 KB.
        assertEquals("512 B", FileSizeFormatter.formatSize(512, false));
        assertEquals("1.5 KB", FileSizeFormatter.formatSize(1536, false));
        assertEquals("1.0 MB", FileSizeFormatter.formatSize(1048576, false));
        assertEquals("3.0 GB", FileSizeFormatter.formatSize(3221225472L, false));
        assertEquals("1.5 KB", FileSizeFormatter.formatSize(1500, true));
    }

    @Test
    public void positionsShowHoursOnlyFromOneHour() {
        // 999 ms truncates to 0 s. 3599000 is the last second before the hour form, and 3725000 is
        // 1 h, 2 min and 5 s.
        assertEquals("0:00", FileSizeFormatter.format("999"));
        assertEquals("59:59", FileSizeFormatter.format("3599000"));
        assertEquals("1:02:05", FileSizeFormatter.format("3725000"));
    }
}
