package com.jalvinor.videoplayer.Utils;

/**
 * Marks the screen that hosts the selectable lists.
 */
public interface SelectionListener {
}
