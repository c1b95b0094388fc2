/*
 * Decides, for each link the page's WebView would follow, whether it loads in place or goes to
 * another app. The choice follows the page's openLinksInWebView field, which is read on every
 * call.
 */
package com.ralverex.recetasdecocina;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Web View Client of Custompage174944
class PageWebClient174944 extends WebViewClient
{
	private final Custompage174944 page;

	PageWebClient174944(final Custompage174944 page)
	{
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		// Returning false lets the WebView load the link itself. Otherwise the URL goes to
		// another app as ACTION_VIEW.
		if (page.openLinksInWebView)
		{
			return false;
		}
		// Returning true after starting the intent keeps the WebView from also loading the URL.
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
