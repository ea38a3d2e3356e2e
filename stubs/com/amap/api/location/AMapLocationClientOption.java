/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK). Written from the
 * app's callers only. The stand-in client always uses the GPS and network providers and always
 * resolves the address, so only the interval has an effect.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	/**
	 * Ignored here. Updates continue until stopLocation, unlike the SDK's one-shot mode.
	 */
	public AMapLocationClientOption setOnceLocation(boolean once) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean enable) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean need) {
		return this;
	}

	/** Minimum time between fixes, in milliseconds. */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
