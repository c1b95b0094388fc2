/*
 * Relays a WebView's load progress to its Custompage174917 page, turning the page's refresh
 * progress on below 100 and off at 100. It answers every geolocation request, from any origin,
 * with a grant.
 */
package com.ralverex.recetasdecocina;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// Web Chrome Client of Custompage174917
class Page174917ChromeClient extends WebChromeClient
{
	/**
	 * Set once by the constructor; both progress calls go to this page.
	 */
	private final Custompage174917 page;

	Page174917ChromeClient(final Custompage174917 page)
	{
		this.page = page;
	}

	@Override
	public void onProgressChanged(final WebView view, final int progress)
	{
		// Progress runs 0 to 100; anything below 100 keeps the spinner and 100 removes it.
		if (progress < 100)
		{
			page.showRefreshProgress();
		}
		else
		{
			page.hideRefreshProgress();
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback cb)
	{
		// The last argument false means the grant is not retained, so every request comes back
		// through this callback.
		cb.invoke(origin, true, false);
	}
}
