// Stand-in for the ad service: it keeps no ads, so each lifecycle step does nothing, and with
// AdPlacement.NONE no banner is added to the page's layout.
package com.ralverex.recetasdecocina;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLifecycleHelper
{
	private AdLifecycleHelper()
	{
	}

	public static void attachBanner(final Activity activity, final LinearLayout layout,
			final AdPlacement placement)
	{
	}

	public static void handleBackPress(final Activity activity)
	{
	}

	public static void startAds(final Activity activity)
	{
	}

	public static void resumeAds(final Activity activity)
	{
	}

	public static void pauseAds()
	{
	}

	public static void suspendAds(final Activity activity)
	{
	}

	public static void stopAds()
	{
	}

	public static void destroyAds(final Activity activity)
	{
	}
}
