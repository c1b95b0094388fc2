/*
 * Checks, for one page of each group, the navigation Spinner, the About menu item and the
 * WebView's lifecycle calls. Each test loops over GROUP_PAGES and builds a fresh activity for each
 * page. PLACES must stay index-aligned with GROUP_PAGES, since PLACES[i] is read as the list
 * position of GROUP_PAGES[i]. Started pages are read back from the Robolectric queue of started
 * intents, which startedPages() drains.
 */
package com.ralverex.recetasdecocina;

import static com.ralverex.recetasdecocina.PageContentTest.GROUP_PAGES;
import static com.ralverex.recetasdecocina.PageContentTest.open;
import static com.ralverex.recetasdecocina.PageContentTest.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The list navigation, the About dialog and the WebView's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
	/** The places of GROUP_PAGES in the navigation list. */
	private static final int[] PLACES = { 0, 4, 8, 12 };

	/**
	 * The first Spinner under the decor view, which these tests take to be the navigation list.
	 */
	private static Spinner list(final Activity activity)
	{
		return AppStart.find(activity.getWindow().getDecorView(), Spinner.class);
	}

	@Test
	public void theListHoldsTheTitlesAndKeepsThePagesOwnEntrySelected() throws Exception
	{
		for (int i = 0; i < GROUP_PAGES.length; i++)
		{
			final ActivityController<? extends Activity> controller = open(GROUP_PAGES[i], new Intent()).setup();
			final Spinner list = list(controller.get());
			final CharSequence[] titles = new CharSequence[list.getCount()];
			for (int t = 0; t < titles.length; t++)
			{
				titles[t] = (CharSequence) list.getItemAtPosition(t);
			}
			// The Spinner's items must equal R.array.list in order, and there must be 16 of them.
			assertArrayEquals(controller.get().getResources().getTextArray(R.array.list), titles);
			assertEquals(16, titles.length);
			assertEquals(PLACES[i], list.getSelectedItemPosition());

			// Moves the selection away, then cycles the activity through stop and restart, so the
			// assertion checks that coming back puts the page's own entry back.
			list.setSelection(15);
			controller.pause().stop().restart().start().resume();
			assertEquals(GROUP_PAGES[i], PLACES[i], list.getSelectedItemPosition());
		}
	}

	/** The pages started since the last call; the list may report one choice more than once. */
	private static Set<String> startedPages(final Activity activity)
	{
		final Set<String> pages = new HashSet<>();
		// Drains the shadow's queue of started intents, so a later call sees only later starts;
		// the set folds repeated starts of one page into one.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
		{
			// For a class in the app's package the short name starts with a dot, e.g.
			// ".Custompage174920", so substring(1) gives the GROUP_PAGES form.
			pages.add(started.getComponent().getShortClassName().substring(1));
		}
		return pages;
	}

	@Test
	public void choosingAnotherEntryStartsThatPageAndTheOwnEntryNone() throws Exception
	{
		for (int i = 0; i < GROUP_PAGES.length; i++)
		{
			final Activity activity = open(GROUP_PAGES[i], new Intent()).setup().get();
			// Laying out the list reports the page's own entry as chosen.
			ShadowLooper.idleMainLooper();
			assertEquals(GROUP_PAGES[i], Collections.emptySet(), startedPages(activity));

			// Wraps round, e.g. i = 3 gives next = 0, so the last page selects the first page's
			// entry.
			final int next = (i + 1) % PLACES.length;
			list(activity).setSelection(PLACES[next]);
			// Idling lets the new selection be reported before the started pages are read.
			ShadowLooper.idleMainLooper();
			assertEquals(Collections.singleton(GROUP_PAGES[next]), startedPages(activity));
		}
	}

	@Test
	public void aboutShowsTheDialogAndAnUnknownItemIsLeftUnhandled() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			final Activity activity = open(page, new Intent()).setup().get();

			// clickMenuItem returns whether the activity handled the item, so true means the page
			// handled About.
			assertTrue(page, shadowOf(activity).clickMenuItem(R.id.about));
			final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
			assertEquals(activity.getString(R.string.about_text),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// Only the positive button may be shown; the negative and neutral buttons must be
			// GONE.
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the dismissal from the click run before isShowing is checked.
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());

			// R.id.contentLayout is no menu item, so the page must report it as not handled.
			assertFalse(page, shadowOf(activity).clickMenuItem(R.id.contentLayout));
		}
	}

	@Test
	public void pausingAndResumingReachTheWebView() throws Exception
	{
		for (final String page : GROUP_PAGES)
		{
			// Created and started but not resumed, so onResume must not yet have reached the
			// WebView.
			final ActivityController<? extends Activity> controller = open(page, new Intent()).create().start();
			assertFalse(shadowOf(webView(controller.get())).wasOnResumeCalled());

			controller.resume();
			assertTrue(page, shadowOf(webView(controller.get())).wasOnResumeCalled());
			assertFalse(shadowOf(webView(controller.get())).wasOnPauseCalled());

			controller.pause();
			assertTrue(page, shadowOf(webView(controller.get())).wasOnPauseCalled());
		}
	}
}
