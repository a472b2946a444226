/*
 * Stand-in for the banner size of Google's Mobile Ads SDK, which no registry here serves.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no dimensions, unlike the SDK's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
