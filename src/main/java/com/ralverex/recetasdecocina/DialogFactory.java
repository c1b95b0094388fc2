/*
 * A static factory that cannot be instantiated. It makes the About dialog that
 * ActionBarHelper.handleMenuItem opens as dialog id 0.
 */
package com.ralverex.recetasdecocina;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds the pages' dialogs.
 */
public final class DialogFactory
{
	private DialogFactory()
	{
	}

	/** The About dialog: the app's name, the about text and one OK button that closes it. */
	public static Dialog createDialog(final Activity activity)
	{
		// Each call builds a new dialog without showing it. A null button listener still closes
		// the dialog on a tap, since AlertDialog dismisses after any button.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
