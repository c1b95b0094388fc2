/*
 * launch() finds the launcher activity through the package manager and drives it to resumed.
 * start() walks the decor view with find() and prints three things: the WebView's last loaded URL,
 * the navigation list with its selected entry marked, and the action-bar menu titles. The other
 * test classes reuse launch() and find(). start() asserts nothing, so it fails only when a view it
 * looks up is missing and a null is dereferenced.
 */
package com.ralverex.recetasdecocina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.ActionMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: opens the activity that the manifest names as launcher, with Robolectric as
 * the host, and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	/** The launcher activity, found as the package manager finds it, created, started and resumed. */
	static Activity launch() throws ClassNotFoundException
	{
		final Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest names no launcher activity, which makes the next line throw.
		final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the list and the menu are
		// laid out before start() reads them.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** The first view of the given type on the activity's screen, action bar included. */
	static <T extends View> T find(final View view, final Class<T> type)
	{
		// Depth-first with children in index order, so the first match in that order wins; null
		// when nothing matches.
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				final T found = find(group.getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void start() throws Exception
	{
		final Activity activity = launch();
		final View screen = activity.getWindow().getDecorView();
		System.out.println("Page: " + activity.getClass().getSimpleName());
		System.out.println("WebView loaded: " + shadowOf(find(screen, WebView.class)).getLastLoadedUrl());
		final Spinner list = find(screen, Spinner.class);
		for (int i = 0; i < list.getCount(); i++)
		{
			// "* " marks the selected entry, and two spaces keep the other entries aligned with
			// it.
			System.out.println((i == list.getSelectedItemPosition() ? "* " : "  ") + list.getItemAtPosition(i));
		}
		final android.view.Menu menu = find(screen, ActionMenuView.class).getMenu();
		for (int i = 0; i < menu.size(); i++)
		{
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
	}
}
