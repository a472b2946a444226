/*
 * Stand-in for the ad request of Google's Mobile Ads SDK, which no registry here serves. It
 * carries nothing: the stand-in AdView loads no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores the id, which the SDK registers as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
