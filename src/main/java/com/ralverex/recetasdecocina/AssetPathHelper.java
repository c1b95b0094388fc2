/*
 * A static helper that cannot be instantiated. Its one test splits the decoded path on slashes and
 * fails at the first segment equal to two dots.
 */
package com.ralverex.recetasdecocina;

import android.net.Uri;

/**
 * The check on a page path from the intent, for the pages that have no check of their own.
 */
final class AssetPathHelper
{
	private AssetPathHelper()
	{
	}

	/**
	 * Whether a page path stays inside the page's asset folder. As in the pages that check it
	 * themselves, the path is decoded and backslashes become slashes, so "a/%2E%2E/b" and
	 * "a\..\b" both hold a ".." segment and are refused.
	 */
	static boolean isAssetPagePath(final String pagePath)
	{
		// Only whole segments are compared, so "a..b" or "..." pass. An empty path splits into one
		// empty segment and returns true.
		for (final String segment : Uri.decode(pagePath).replace('\\', '/').split("/"))
		{
			if (segment.equals(".."))
			{
				return false;
			}
		}
		return true;
	}
}
