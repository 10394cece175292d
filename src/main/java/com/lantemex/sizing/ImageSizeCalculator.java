/*
 * Works out decode sizes for images shown in views: an integer sample size for subsampled
 * decoding, a float scale to fit or crop into a target, and a target size taken from the view.
 * Every sample size is capped by maxSize, a square read once from the GL texture limit when the
 * class loads.
 */
package com.lantemex.sizing;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeCalculator {

	private static ImageSize maxSize;

	// Decoded images are limited to the GL max texture size, but never below 2048
	static {
		int[] maxTextureSize=new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// If the query leaves the array at its initial 0, the 2048 floor applies. Height takes the
		// same value.
		int maxWidth=Math.max(maxTextureSize[0], 2048);
		int maxHeight=maxWidth;
		maxSize=new ImageSize(maxWidth, maxHeight);
	}

	/**
	 * Gives the smallest whole shrink factor that fits both axes within maxSize; for example,
	 * 5000x3000 against a 4096 cap gives ceil(1.22)=2 and ceil(0.73)=1, so 2.
	 */
	public static int computeMaxRatio(ImageSize imageSize) {
		int srcWidth=imageSize.getWidth();
		int srcHeight=imageSize.getHeight();
		int dstWidth=maxSize.getWidth();
		int dstHeight=maxSize.getHeight();
		int scaleW=(int)Math.ceil((float)srcWidth/dstWidth);
		int scaleH=(int)Math.ceil((float)srcHeight/dstHeight);
		return Math.max(scaleW, scaleH);
	}

	public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType,
			boolean powerOf2Scale) {
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int dstWidth = targetSize.getWidth();
		final int dstHeight = targetSize.getHeight();

		int scale = 1;

		switch (viewScaleType) {
		// FIT_INSIDE doubles until both halved sides fit and CROP until either does. For 4000x3000
		// into 500x500, both give 4; without powers of 2, FIT_INSIDE takes max(8,6)=8 and CROP
		// takes min(8,6)=6.
		case FIT_INSIDE:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				while ((halfWidth / scale) > dstWidth || (halfHeight / scale) > dstHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.max(srcWidth / dstWidth, srcHeight / dstHeight);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				final int halfWidth = srcWidth / 2;
				final int halfHeight = srcHeight / 2;
				while ((halfWidth / scale) > dstWidth && (halfHeight / scale) > dstHeight) {
					scale *= 2;
				}
			} else {
				scale = Math.min(srcWidth / dstWidth, srcHeight / dstHeight);
			}
			break;
		}

		// Integer division yields 0 when the source is smaller than the target, so the floor is 1.
		if (scale < 1) {
			scale = 1;
		}
		scale = adjustSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

		return scale;
	}

	/**
	 * Returns the ratio that brings the image onto the target's fitting or cropping edge, or 1
	 * when it would enlarge without stretch. For FIT_INSIDE into 200x200, 1000x500 gives 200x100
	 * and 0.2, while 100x50 gives 1.0, or 2.0 with stretch.
	 */
	public static float computeScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType,
			boolean stretch) {
		final int imgWidth = imageSize.getWidth();
		final int imgHeight = imageSize.getHeight();
		final int destWidth = targetSize.getWidth();
		final int destHeight = targetSize.getHeight();

		float widthScale = (float) imgWidth / destWidth;
		float heightScale = (float) imgHeight / destHeight;

		int newImgWidth;
		int newImgHeight;
		if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
				|| viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			newImgWidth = destWidth;
			newImgHeight = (int) (imgHeight / widthScale);
		} else {
			newImgWidth = (int) (imgWidth / heightScale);
			newImgHeight = destHeight;
		}

		if ((!stretch && newImgWidth < imgWidth && newImgHeight < imgHeight)
				|| (stretch && newImgWidth != imgWidth && newImgHeight != imgHeight)) {
			widthScale = (float) newImgWidth / imgWidth;
		} else {
			widthScale = 1.0f;
		}
		return widthScale;
	}

	/**
	 * Raises the scale, by doubling or by one, until both decoded sides fit maxSize; for
	 * 10000x2000 with a 4096 cap it goes 1, 2, 3, or 1, 2, 4 with powers of 2.
	 */
	private static int adjustSampleSize(int srcWidth, int srcHeight,
			int initialSize, boolean powerOf2Scale) {
		final int maxWidth = maxSize.getWidth();
		final int maxHeight = maxSize.getHeight();
		int newWidth = srcWidth;
		int newHeight = srcHeight;
		int scale = initialSize;

		while ((newWidth / scale) > maxWidth || (newHeight / scale) > maxHeight) {
			if (powerOf2Scale) {
				scale *= 2;
			} else {
				scale++;
			}
		}
		return scale;
	}

	/**
	 * Each non-positive view side falls back to the matching maxImageSize side on its own, so a
	 * 300x0 view with an 800x600 limit gives 300x600.
	 */
	public static ImageSize resolveTargetSize(ImageAware imageViewAware, ImageSize maxImageSize) {
		int width = imageViewAware.getWidth();
		if (width <= 0) {
			width = maxImageSize.getWidth();
		}

		int height = imageViewAware.getHeight();
		if (height <= 0) {
			height = maxImageSize.getHeight();
		}
		return new ImageSize(width, height);
	}

}
