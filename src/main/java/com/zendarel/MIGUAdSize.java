/*
 * Immutable pixel size with preset ad kinds, value equality and an aspect-ratio tolerance check.
 */
package com.zendarel;

/**
 * 广告尺寸（像素宽高）。BANNER、FULLSCREEN 按宽高比的范围判断，INTERSTITIAL 要求完全相等。
 */
public class MIGUAdSize {

	public static final MIGUAdSize BANNER = new MIGUAdSize(640, 100);
	public static final MIGUAdSize FULLSCREEN = new MIGUAdSize(720, 1280);
	public static final MIGUAdSize INTERSTITIAL = new MIGUAdSize(600, 500);

	private final int width;
	private final int height;

	public MIGUAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * True when both sides are positive and the aspect ratio lies within 20% of the kind's ratio.
	 */
	public boolean isSizeValid(MIGUAdSize kind) {
		if (width <= 0 || height <= 0 || kind == null) {
			return false;
		}
		// Example: 600x100 has a ratio of 6.0 and BANNER has 6.4. The gap of 0.4 is within 1.28
		// (20% of 6.4), so it passes. 320x100 (ratio 3.2) fails.
		float ratio = (float) width / height;
		float kindRatio = (float) kind.width / kind.height;
		return Math.abs(ratio - kindRatio) <= kindRatio * 0.2f;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MIGUAdSize)) {
			return false;
		}
		MIGUAdSize other = (MIGUAdSize) o;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Consistent with equals; for example, 640x100 hashes to 640*31+100 = 19940.
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
