package com.jalvinor.videoplayer.Utils;

/**
 * The width and height ResizeSurfaceView computes for the video surface.
 */
public class SurfaceSize {
    public int width;
    public int height;
}
