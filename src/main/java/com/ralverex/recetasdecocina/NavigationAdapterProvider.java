/*
 * Turns a named string-array resource into the navigation adapter, which both gives the action bar
 * its titles and starts a page when one is picked. The array is found by name at run time. Each
 * selected position is mapped to a class through ActionBarHelper.PAGES, so the titles and that
 * array must line up position by position.
 */
package com.ralverex.recetasdecocina;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;

/**
 * Makes the action bar's navigation list: the page titles, which also opens the page chosen.
 */
public class NavigationAdapterProvider
{
	/**
	 * The adapter of the titles in the string-array named arrayName, one a page in the order of
	 * ActionBarHelper.PAGES.
	 */
	public NavigationAdapter createAdapter(final Activity activity, final String arrayName)
	{
		final Resources resources = activity.getResources();
		// getIdentifier returns 0 when no array has that name, and getTextArray then throws
		// Resources.NotFoundException.
		final int titles = resources.getIdentifier(arrayName, "array", activity.getPackageName());
		return new NavigationAdapter(activity, resources.getTextArray(titles));
	}

	/** The page titles, and the listener that starts the page chosen among them. */
	public static class NavigationAdapter extends ArrayAdapter<CharSequence>
			implements ActionBar.OnNavigationListener
	{
		private final Activity activity;

		NavigationAdapter(final Activity activity, final CharSequence[] titles)
		{
			// The Sherlock spinner layouts style the closed list, and the drop-down layout styles
			// its open entries.
			super(activity, R.layout.sherlock_spinner_item, titles);
			setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			this.activity = activity;
		}

		public boolean onNavigationItemSelected(final int itemPosition, final long itemId)
		{
			// The page's own entry is selected on every create and start, and opens nothing.
			if (itemPosition == ActionBarHelper.getNavigationIndex(activity))
			{
				return false;
			}
			// For example, picking position 3 on the page at index 0 starts Custompage174917. A
			// position beyond the end of PAGES would throw.
			activity.startActivity(new Intent(activity, ActionBarHelper.PAGES[itemPosition]));
			return true;
		}
	}
}
