/*
 * Sizes a SurfaceView for video from the source video size, the screen metrics, the caller's
 * available area and a display mode, then applies the result as layout params. setVideoSize
 * applies a mode and records the resulting size, and zoomVideo steps from that recorded size,
 * keeping a step only within the bounds that updateLimits sets. Each accepted zoom refreshes
 * zoomPercentage against the "100%" size. The aspect ratio flips with screen orientation, so
 * branches multiply or divide by it depending on the screen.
 */
package com.jalvinor.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.jalvinor.videoplayer.Utils.SurfaceSize;

public class ResizeSurfaceView extends SurfaceView {
	/**
	 * Becomes true on the first zoom after a Stretch layout, so only that zoom rebuilds the size
	 * from the Stretch computation; nothing in this class resets it.
	 */
	private boolean stretchApplied=false;
	/**
	 * videoWidth and videoHeight hold the applied surface size in pixels, not the source video
	 * size that methods receive as same-named parameters; -1 marks values not yet set.
	 */
	private int maxHeight=-1, maxWidth=-1,
				minHeight=-1, minWidth=-1,
				videoHeight=-1, videoWidth=-1,
				zoomPercentage=-1;
	public ResizeSurfaceView(Context context) {
		super(context);
	}
	public ResizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Reads the real screen from display metrics and the available area from totalHeight and
	 * totalWidth. When either video dimension is zero or negative, the SurfaceSize is returned as
	 * constructed.
	 */
	private SurfaceSize computeSize(float totalHeight, float totalWidth,
		int videoWidth, int videoHeight, String mode, boolean forOrientationChange)
	{
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		SurfaceSize size = new SurfaceSize();
		String exactMode=null;
		// "100%" starts from the fit-screen size and is scaled down afterwards
		if(mode == "100%") {
			exactMode = "100%";
			mode = "Fit Screen";
		}
		if(videoWidth > 0 && videoHeight > 0) {
			int displayWidth = metrics.widthPixels;
			int displayHeight = metrics.heightPixels;
			int border = (int) (metrics.density * 0);
			float videoRatio = getAspectRatio(videoWidth, videoHeight);
			// Stretch fills the screen, and on orientation change one side is rederived from the
			// ratio. Example, 1920x1080 landscape screen and 1280x720 video: ratio 0.5625, so the
			// width becomes 1080 / 0.5625 = 1920.
			if(mode == "Stretch") {
				size.height = displayHeight;
				size.width = displayWidth;
				if(forOrientationChange) {
					if(videoWidth > videoHeight) {
						size.width = (int) (size.height / videoRatio);
					} else {
						size.height = (int) (size.width * videoRatio);
					}
				}
			} else {
				// A square display matches neither orientation branch, so the size stays unset
				// here and only the 100% step below can fill it.
				if(displayHeight > displayWidth)
				{
					if(videoWidth > videoHeight) {
						if(mode == "Fit Screen") {
							float fitHeight = totalHeight / videoRatio;
							if(fitHeight > totalWidth) {
								size.height = (int) totalWidth;
								size.width = (int) (totalWidth * videoRatio);
							} else {
								size.height = (int) fitHeight;
								size.width = (int) totalHeight;
							}
						} else {
							size.height = displayHeight;
							size.width = (int) (size.height * videoRatio);
						}
					} else if(videoWidth <= videoHeight) {
						if(mode == "Fit Screen")
						{
							float fitWidth = totalWidth * videoRatio;
							if(fitWidth > totalHeight) {
								size.height = (int) (totalHeight / videoRatio);
								size.width = (int) totalHeight;
							} else {
								size.height = (int) totalWidth;
								size.width = (int) fitWidth;
							}
						} else {
							size.height = displayHeight;
							size.width = (int) (size.height * videoRatio);
						}
					}
				} else if(displayHeight < displayWidth) {
					if(videoWidth > videoHeight) {
						// With the landscape ratio of height over width, scaledHeight is the
						// video's height at full screen width. For 1280x720 on 1920x1080 it is
						// 1080 with a diff of 0, so every mode here yields 1920x1080.
						float scaledHeight = displayWidth * videoRatio;
						int fitHeight = (int) scaledHeight;
						int diff = displayHeight - fitHeight;
						// Outside Fit Screen, the sign factor below matches diff's sign, so the
						// height grows whether the scaled height falls short of the screen or
						// overshoots it.
						if(mode != "Fit Screen") {
							// grows the height by one and a half times the gap to the screen height
							size.height = (int) (fitHeight + (diff < 0 ? -1 : 1) * 1.5 * diff);
							size.width = (int) (size.height / videoRatio);
						} else if(scaledHeight > videoHeight) {
							if(fitHeight >= displayHeight) {
								size.width = displayWidth + diff;
								size.height = (int) (fitHeight + diff * 1.5);
							} else {
								size.height = fitHeight;
								size.width = displayWidth;
							}
						} else {
							size.height = displayHeight - border;
							size.width = (int) (size.height / videoRatio);
						}
					} else {
						if(videoWidth < videoHeight) {
							if(mode == "Fit Screen") {
								size.height = displayHeight - border;
								size.width = (int) (size.height / videoRatio);
							} else {
								size.height = (int) (displayWidth * videoRatio);
								size.width = displayWidth;
							}
						} else if(videoWidth == videoHeight) {
							size.height = displayHeight - border;
							size.width = (int) (size.height / videoRatio);
						}
					}
				}
				// The 100% size halves the fit size in landscape and takes two thirds of the
				// available area in portrait. Example, portrait, 1280x720 video, totalHeight 1800:
				// width 1200, height 1200 / 1.778 = 675.
				if(exactMode == "100%") {
					if(videoWidth > videoHeight) {
						if(displayWidth > displayHeight) {
							size.width = size.width / 2;
							size.height = (int) (size.width * videoRatio);
						} else {
							size.width = (int) (totalHeight/1.5);
							size.height = (int) (size.width / videoRatio);
						}
					} else {
						if(displayWidth > displayHeight) {
							size.height = size.height / 2;
							size.width = (int) (size.height / videoRatio);
						} else {
							size.height = (int) (totalWidth/1.5);
							size.width = (int) (size.height * videoRatio);
						}
					}
				}
			}
		}
		return size;
	}
	/**
	 * Portrait screens get width over height, and landscape and square screens get height over
	 * width; a 1280x720 video gives 1.778 and 0.5625.
	 */
	private float getAspectRatio(int videoWidth, int videoHeight) {
		DisplayMetrics metrics = getContext().
		getResources().getDisplayMetrics();
		if(metrics.widthPixels < metrics.heightPixels) {
			return (float)videoWidth/(float)videoHeight;
		}
		return (float)videoHeight/(float)videoWidth;
	}
	private SurfaceSize computeFitSize(float totalHeight, float totalWidth,
	int videoWidth, int videoHeight) {
		return computeSize(totalHeight, totalWidth, videoWidth, videoHeight, "100%", false);
	}
	/**
	 * Divides the applied size held in the fields by the 100% size along the side the branch
	 * picks, in whole percent. Example, landscape screen and video, fit width 960, applied width
	 * 1200: 1200 * 100 / 960 = 125.
	 */
	public void updateZoomPercentage(float totalHeight, float totalWidth,
		int videoWidth, int videoHeight) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		SurfaceSize fitSize = computeFitSize(totalHeight, totalWidth, videoWidth, videoHeight);
		if(videoWidth > videoHeight) {
			if(width > height) {
				zoomPercentage = ((this.videoWidth * 100)/fitSize.width);
			} else {
				zoomPercentage = ((this.videoHeight * 100)/fitSize.height);
			}
		} else {
			if(width > height) {
				zoomPercentage = ((this.videoHeight * 100)/fitSize.height);
			} else {
				zoomPercentage = ((this.videoWidth * 100)/fitSize.width);
			}
		}
	}
	/**
	 * The computed size becomes both the view's layout size and the stored applied size. The
	 * surface buffer is fixed at the source video dimensions and scaled to the view.
	 */
	public void setVideoSize(float totalHeight, float totalWidth,
		int videoWidth, int videoHeight, String mode)
	{
		SurfaceSize size = computeSize(totalHeight, totalWidth, videoWidth, videoHeight, mode, false);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = size.height;
		params.width = size.width;
		this.videoHeight = params.height;
		this.videoWidth = params.width;
		setLayoutParams(params);
		SurfaceHolder holder = getHolder();
		holder.setFixedSize(videoWidth, videoHeight);
		setVisibility(VISIBLE);
	}
	/**
	 * Steps the applied size by 60 px on the side the branch picks and rederives the other side
	 * from the ratio; "z_in" zooms in and any other direction zooms out. Example, landscape
	 * screen, 1280x720 video, width 1920: zooming in gives 1980 by 1113.
	 */
	public void zoomVideo(float totalHeight, float totalWidth,
		int videoWidth, int videoHeight, String prevState, String zoomDirection)
	{
		ViewGroup.LayoutParams params;
		float videoRatio = getAspectRatio(videoWidth, videoHeight);
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		int zoomFactor = 60;
		params = getLayoutParams();
		// Only the first zoom after a Stretch layout starts from the Stretch size recomputed for
		// orientation change; later zooms start from the stored size.
		if(prevState == "Stretch" && stretchApplied==false) {
			SurfaceSize currentSize = computeSize(totalHeight, totalWidth, videoWidth,
			videoHeight, "Stretch", true);
			params.height = currentSize.height;
			params.width = currentSize.width;
			stretchApplied = true;
		} else {
			params.height = this.videoHeight;
			params.width = this.videoWidth;
		}
		if(zoomDirection == "z_in") {
			if(videoWidth > videoHeight) {
				if(screenWidth > screenHeight) {
					params.width = params.width + (zoomFactor);
					params.height = (int) (params.width * videoRatio);
				} else {
					params.width = params.width + zoomFactor;
					params.height = (int) (params.width / videoRatio);
				}
			} else if(videoWidth <= videoHeight) {
				if(screenWidth > screenHeight) {
					params.height = params.height + zoomFactor;
		    		params.width = (int) (params.height / videoRatio);
				} else {
					params.height = params.height + zoomFactor;
					params.width = (int) (params.height * videoRatio);
				}
			}
		} else {
			if(videoWidth > videoHeight) {
				if(screenWidth > screenHeight) {
					params.width = params.width - zoomFactor;
					params.height = (int) (params.width * videoRatio);
				} else {
					params.width = params.width - zoomFactor;
					params.height = (int) (params.width / videoRatio);
				}
			} else if(videoWidth <= videoHeight) {
				if(screenWidth > screenHeight) {
					params.height = params.height - zoomFactor;
					params.width = (int) (params.height / videoRatio);
				} else {
					params.height = (params.height - zoomFactor);
					params.width = (int) (params.height * videoRatio);
				}
			}
		}
		// Steps outside the limits are dropped, and params goes back to the applied size, which it
		// shares with the view. Until updateLimits runs, the max values are -1, so every zoom is
		// rejected.
		if(params.height <= maxHeight && params.height >= minHeight
			&& params.width <= maxWidth && params.width >= minWidth)
		{
			this.videoHeight = params.height;
			this.videoWidth = params.width;
			// The fields are assigned first because updateZoomPercentage reads them, not its
			// parameters.
			updateZoomPercentage(totalHeight, totalWidth, videoWidth, videoHeight);
			setLayoutParams(params);
			SurfaceHolder holder = getHolder();
			holder.setFixedSize(videoWidth, videoHeight);
			setVisibility(VISIBLE);
		} else {
			params.height = this.videoHeight;
			params.width = this.videoWidth;
		}
	}
	/**
	 * Sets the zoom bounds from the screen and the source video. The branch's leading side may
	 * reach three screen widths or four screen heights and shrink to a third of the video's
	 * matching side, with the other side following the ratio. Example, 1920x1080 screen, 1280x720
	 * video: width 426 to 5760, height 239 to 3240.
	 */
	public void updateLimits(int videoWidth, int videoHeight) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float videoRatio = getAspectRatio(videoWidth, videoHeight);
		if(videoWidth > videoHeight) {
			if(width > height) {
				maxWidth = width * 3;
				minWidth = videoWidth / 3;
				minHeight = (int) (minWidth * videoRatio);
				maxHeight = (int) (maxWidth * videoRatio);
			} else {
				maxHeight = height * 4;
				minHeight = videoHeight / 3;
				minWidth = (int) (minHeight * videoRatio);
				maxWidth = (int) (maxHeight * videoRatio);
			}
		} else {
			if(width > height) {
				maxHeight = height * 4;
				minHeight = videoHeight / 3;
				minWidth = (int) (minHeight / videoRatio);
				maxWidth = (int) (maxHeight / videoRatio);
			} else {
				maxWidth = width * 3;
				minWidth = videoWidth / 3;
				minHeight = (int) (minWidth / videoRatio);
				maxHeight = (int) (maxWidth / videoRatio);
			}
		}
	}
	//---- Helper methods ------//
	public int getMaxHeight() {
		return maxHeight;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	public int getMinHeight() {
		return minHeight;
	}
	public int getMinWidth() {
		return minWidth;
	}
	/**
	 * Stays -1 until a zoom step is accepted.
	 */
	public int getZoomPercentage() {
		return zoomPercentage;
	}
}
