/*
 * Static action bar steps shared by every page. A page looks up its own index by class with
 * getNavigationIndex, installs list navigation with configureNavigation, then selects that index.
 * It reselects the index later with restoreNavigationIndex. The adapter's listener compares each
 * selection with the same index, so the page's own entry starts nothing. handleMenuItem takes only
 * the About item.
 */
package com.ralverex.recetasdecocina;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

/**
 * The action bar steps that every page shares: its list navigation and the default menu.
 */
public final class ActionBarHelper
{
	/** The pages in navigation order, that of the titles in string-array "list". */
	static final Class<?>[] PAGES = {
		Custompage174908.class, Custompage174911.class, Custompage174914.class, Custompage174917.class,
		Custompage174920.class, Custompage174944.class, Custompage175036.class, Custompage175038.class,
		Custompage175179.class, Custompage175181.class, Custompage175188.class, Custompage175191.class,
		Custompage175211.class, Custompage175215.class, Custompage175216.class, Custompage175220.class
	};

	private ActionBarHelper()
	{
	}

	/** The place of this page in the navigation list. */
	public static int getNavigationIndex(final Context context)
	{
		// indexOf compares classes with equals, so a subclass or any context not listed gives -1.
		// PAGES must keep the order of the title array, or a choice opens the wrong page.
		return Arrays.asList(PAGES).indexOf(context.getClass());
	}

	/** List navigation over the adapter's titles; showTitle keeps the title beside the list. */
	public static void configureNavigation(final ActionBar actionBar, final boolean showTitle,
			final NavigationAdapterProvider.NavigationAdapter adapter)
	{
		actionBar.setDisplayShowTitleEnabled(showTitle);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// One object serves as both the list's adapter and its listener, so the titles and the
		// reaction to a choice share one position numbering.
		actionBar.setListNavigationCallbacks(adapter, adapter);
	}

	public static void setNavigationIndex(final ActionBar actionBar, final int navigationIndex)
	{
		actionBar.setSelectedNavigationItem(navigationIndex);
	}

	/** Selects the page's own entry again, as another page may have been chosen from the list. */
	public static void restoreNavigationIndex(final ActionBar actionBar, final int navigationIndex)
	{
		setNavigationIndex(actionBar, navigationIndex);
	}

	/** The About item shows dialog 0; any other item is left to the page. */
	public static boolean handleMenuItem(final Activity activity, final MenuItem item)
	{
		if (item.getItemId() == R.id.about)
		{
			// Dialog id 0 goes to the activity's dialog callbacks; returning true marks the item
			// handled so the page does nothing more with it.
			activity.showDialog(0);
			return true;
		}
		return false;
	}
}
