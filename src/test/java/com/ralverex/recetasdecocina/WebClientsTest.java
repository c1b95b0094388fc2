/*
 * Drives the clients each page puts on its WebView by calling them straight through the
 * Robolectric shadow. These are the chrome client's progress and geolocation callbacks, the web
 * view client's link handling and the download listener. The refresh item and the Back key are
 * driven through the activity instead. Outgoing intents are read from the shadow's queue of
 * started activities.
 */
package com.ralverex.recetasdecocina;

import static com.ralverex.recetasdecocina.PageContentTest.GROUP_PAGES;
import static com.ralverex.recetasdecocina.PageContentTest.open;
import static com.ralverex.recetasdecocina.PageContentTest.visit;
import static com.ralverex.recetasdecocina.PageContentTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Refresh and its progress, Back, and links, downloads and location prompts. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest
{
	private static Activity openPage(final String page) throws Exception
	{
		// Builds and fully starts a new activity on each call, so no state carries over between
		// loop passes.
		return open(page, new Intent()).setup().get();
	}

	@Test
	public void theRefreshItemShowsProgressWhileLoadingAndReloads() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = openPage(page);
			final ShadowWebView webView = shadowOf(webView(activity));
			// Looked up in the action bar's menu view, because the item's action view is what
			// changes with progress.
			final android.view.MenuItem refresh = AppStart.find(activity.getWindow().getDecorView(),
					ActionMenuView.class).getMenu().findItem(R.id.refresh);

			// Below 100 the item's action view must be a ProgressBar, and at 100 it must be
			// cleared to null.
			webView.getWebChromeClient().onProgressChanged(webView(activity), 50);
			assertTrue(page, refresh.getActionView() instanceof ProgressBar);
			webView.getWebChromeClient().onProgressChanged(webView(activity), 100);
			assertNull(page, refresh.getActionView());

			assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
			// Counts reload() calls on this WebView, so one click must give exactly one.
			assertEquals(page, 1, webView.getReloadInvocations());
		}
	}

	private static void pressBack(final Activity activity)
	{
		// A down and an up event together make one press of Back.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughTheHistoryThenClosesThePage() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = openPage(page);
			visit(webView(activity), page);

			// With two history entries, the first Back returns to index.html and keeps the page
			// open; the second, with no history left, finishes the page.
			pressBack(activity);
			assertEquals("file:///android_asset/" + page + "/index.html", webView(activity).getUrl());
			assertFalse(page, activity.isFinishing());

			pressBack(activity);
			assertTrue(page, activity.isFinishing());
		}
	}

	@Test
	public void aLinkStaysInTheWebViewOnlyWhereThePagesFlagSaysSo() throws Exception
	{
		// Custompage174944 joins the group pages here, and staysIn holds each page's expected
		// openLinksInWebView value index for index.
		final String[] pages = { "Custompage174908", "Custompage174920", "Custompage174944",
			"Custompage175179", "Custompage175211" };
		final boolean[] staysIn = { false, false, true, true, true };
		for (int i = 0; i < pages.length; i++)
		{
			final Activity activity = openPage(pages[i]);
			final WebView webView = webView(activity);

			final boolean consumed = shadowOf(webView).getWebViewClient()
					.shouldOverrideUrlLoading(webView, "https://example.org/receta.html");

			// Consumed means the link was sent out, so it must be the inverse of staysIn.
			assertEquals(pages[i], !staysIn[i], consumed);
			final Intent out = shadowOf(activity).getNextStartedActivity();
			if (staysIn[i])
			{
				// A page that keeps the link starts nothing, so the queue gives null.
				assertNull(pages[i], out);
			}
			else
			{
				assertEquals(Intent.ACTION_VIEW, out.getAction());
				assertEquals("https://example.org/receta.html", out.getDataString());
			}
		}
	}

	@Test
	public void aDownloadGoesOutAsView() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = openPage(page);

			shadowOf(webView(activity)).getDownloadListener()
					.onDownloadStart("https://example.org/receta.pdf", "agent", "attachment", "application/pdf", 10);

			// Only the action and the URL of the started intent are checked; the other download
			// arguments play no part.
			final Intent out = shadowOf(activity).getNextStartedActivity();
			assertEquals(page, Intent.ACTION_VIEW, out.getAction());
			assertEquals("https://example.org/receta.pdf", out.getDataString());
		}
	}

	@Test
	public void aLocationPromptIsGrantedAndNotRetained() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = openPage(page);
			// A lambda cannot assign locals, so the callback fills this array with origin, allow
			// and retain in that order.
			final Object[] answer = new Object[3];

			shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
					"https://example.org", (origin, allow, retain) -> {
						answer[0] = origin;
						answer[1] = allow;
						answer[2] = retain;
					});

			assertEquals(page, "https://example.org", answer[0]);
			assertEquals(page, true, answer[1]);
			// Granted for this request only and not remembered for the origin.
			assertEquals(page, false, answer[2]);
		}
	}
}
