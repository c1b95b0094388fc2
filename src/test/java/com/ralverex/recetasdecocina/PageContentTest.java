/*
 * Holds the helpers that the other test classes share and checks each page's first load. Every
 * manifest activity must load its own asset folder's index.html. PAGE_EXTRA must pick a path
 * inside that folder and fall back to index.html when the path leaves it. A recreated activity
 * must get its WebView history back. open() only builds an activity, and each test drives its
 * lifecycle.
 */
package com.ralverex.recetasdecocina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start, each page's default content, and a page asked for by the intent. */
@RunWith(RobolectricTestRunner.class)
public class PageContentTest
{
	/** One page of each group, as the groups' code differs. */
	static final String[] GROUP_PAGES = {
		"Custompage174908", "Custompage174920", "Custompage175179", "Custompage175211" };

	static final String PAGE_EXTRA = "com.ralverex.recetasdecocina.NAVIGATION_PAGE";

	/**
	 * Sets the page's class as the intent's component on the passed intent itself; the returned
	 * controller has not yet created the activity.
	 */
	static ActivityController<? extends Activity> open(final String page, final Intent intent)
			throws ClassNotFoundException
	{
		// A name not found in this package throws ClassNotFoundException, and a class that is not
		// an Activity throws ClassCastException.
		final Class<? extends Activity> type =
				Class.forName("com.ralverex.recetasdecocina." + page).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
	}

	static WebView webView(final Activity activity)
	{
		// Null when the layout holds no R.id.webView1, and then the shadowOf calls in the helpers
		// below fail.
		return (WebView) activity.findViewById(R.id.webView1);
	}

	static String loadedUrl(final Activity activity)
	{
		// The URL last passed to loadUrl, as the shadow records it.
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/** The history of a WebView that went from the page's content to its page second.html. */
	static void visit(final WebView webView, final String page)
	{
		// Fills only the shadow's history and loads nothing, so getUrl then gives second.html and
		// canGoBack is true.
		shadowOf(webView).pushEntryToHistory("file:///android_asset/" + page + "/index.html");
		shadowOf(webView).pushEntryToHistory("file:///android_asset/" + page + "/second.html");
	}

	private static String asset(final Activity activity, final String path) throws Exception
	{
		try (InputStream in = activity.getAssets().open(path))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void launcherOpensOnItsContent() throws Exception
	{
		final Activity activity = AppStart.launch();

		assertEquals(Custompage174908.class, activity.getClass());
		assertEquals("file:///android_asset/Custompage174908/index.html", loadedUrl(activity));
		assertTrue(asset(activity, "Custompage174908/index.html").contains("<title>Receta 1</title>"));
	}

	@Test
	public void everyPageOfTheManifestOpensOnItsOwnContent() throws Exception
	{
		final ActivityInfo[] pages = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.ralverex.recetasdecocina", PackageManager.GET_ACTIVITIES).activities;
		// The manifest must declare exactly 16 activities, one for each of the 16 list entries
		// that NavigationTest expects.
		assertEquals(16, pages.length);
		for (final ActivityInfo page : pages)
		{
			// Keeps the part after the last dot, e.g.
			// com.ralverex.recetasdecocina.Custompage174920 gives Custompage174920, which open()
			// prefixes again.
			final String name = page.name.substring(page.name.lastIndexOf('.') + 1);
			final Activity activity = open(name, new Intent()).setup().get();
			assertEquals(name, "file:///android_asset/" + name + "/index.html", loadedUrl(activity));
			assertTrue(name, asset(activity, name + "/index.html").startsWith("<!DOCTYPE html>"));
		}
	}

	@Test
	public void theRequestedPageLoadsFromThePagesAssets() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = open(page, new Intent().putExtra(PAGE_EXTRA, "/x.html")).setup().get();
			assertEquals("file:///android_asset/" + page + "/x.html", loadedUrl(activity));
		}
	}

	@Test
	public void aPathThatLeavesThePageFolderIsRefused() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			// Both a plain and a percent-encoded ".." must be refused, since %2E is the URL
			// encoding of a dot.
			for (final String path : new String[] {
					"/../Custompage174908/index.html", "/%2E%2E/Custompage174908/index.html" })
			{
				final Activity activity = open(page, new Intent().putExtra(PAGE_EXTRA, path)).setup().get();
				// A refused path leaves the page on its own index.html, not on the other page's.
				assertEquals(page + path, "file:///android_asset/" + page + "/index.html", loadedUrl(activity));
			}
		}
	}

	@Test
	public void recreatedWithoutAPageTheWebViewStateIsRestored() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final ActivityController<? extends Activity> controller = open(page, new Intent()).setup();
			visit(webView(controller.get()), page);

			// The recreated activity gets the saved state but no PAGE_EXTRA, so the page must
			// restore the WebView's history rather than reload index.html.
			controller.recreate();

			final WebView restored = webView(controller.get());
			assertEquals("file:///android_asset/" + page + "/second.html", restored.getUrl());
			assertTrue(restored.canGoBack());
		}
	}
}
