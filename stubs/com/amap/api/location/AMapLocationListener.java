/*
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK). Written from the
 * app's callers only.
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
