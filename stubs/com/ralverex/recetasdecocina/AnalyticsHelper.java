// Stand-in for the analytics service: it sends nothing and logs the page it was started for.
package com.ralverex.recetasdecocina;

import android.app.Activity;
import android.util.Log;

public final class AnalyticsHelper
{
	private AnalyticsHelper()
	{
	}

	public static void startTracking(final Activity activity)
	{
		Log.i("AnalyticsHelper", "tracking " + activity.getClass().getSimpleName());
	}
}
