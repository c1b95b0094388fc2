/*
 * Sends every download that the page's WebView begins to another app, started through the page as
 * a view intent.
 */
package com.ralverex.recetasdecocina;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

// Download Listener of Custompage175038
class PageDownloadListener175038 implements DownloadListener
{
	private final Custompage175038 page;

	PageDownloadListener175038(final Custompage175038 page)
	{
		this.page = page;
	}

	/**
	 * Only the URL is used and the other details are ignored. If no app accepts the intent,
	 * startActivity throws ActivityNotFoundException.
	 */
	public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
			final String contentType, final long contentLength)
	{
		// Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
