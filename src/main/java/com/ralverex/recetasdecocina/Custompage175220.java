/*
 * Hosts one web page inside an activity. onCreate wires the action-bar navigation list and
 * configures the WebView and its clients. It then loads a page path from the intent extra, else
 * restores saved WebView state, else loads a URL from a string resource. A WebChromeClient reports
 * load progress, which showProgress and hideProgress show as a spinner on the refresh menu item
 * once onCreateOptionsMenu has cached it. Lifecycle callbacks pass pause, resume, start, stop and
 * destroy on to the ad helper, the WebView and the cookie sync manager.
 */
package com.ralverex.recetasdecocina;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage175220 extends SherlockActivity
{
	WebView webView;
	
	/**
	 * -1 means the index is not yet known; onCreate fills it from ActionBarHelper and onStart
	 * reapplies it on every start.
	 */
	int navigationIndex = -1;
	
	private int actionBarConfig = -1;

	/**
	 * When false, shouldOverrideUrlLoading hands every link to an outside ACTION_VIEW activity
	 * instead of loading it here.
	 */
	boolean openLinksInWebView = true;

	boolean showProgressOnCreate = false;

	boolean geolocationEnabled = false;
	
	private boolean zoomEnabled = true;

	/**
	 * Null until onCreateOptionsMenu runs, so progress callbacks that arrive earlier change
	 * nothing.
	 */
	private MenuItem refreshItem;

	private static final NavigationAdapterProvider navigationAdapterProvider = new NavigationAdapterProvider();

	// Calls a no-argument WebView method by name, if this platform version has it
	private void invokeWebViewMethod(final String methodName)
	{
		if (webView != null)
		{
			try
			{
				// Looks the method up with no parameters. A missing method, an access failure and
				// an exception thrown inside the call are all swallowed, so the caller never sees
				// a failure.
				final Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (final NoSuchMethodException e)
			{
				;
			}
			catch (final IllegalAccessException e)
			{
				;
			}
			catch (final InvocationTargetException e)
			{
				;
			}
		}		
	}
	
	// Whether a page path stays inside this page's asset folder
	private static boolean isAssetPagePath(final String pagePath)
	{
		// Escapes are decoded and backslashes turned into slashes before splitting. So
		// '%2E%2E/a.html' and '..\a.html' both yield a '..' segment and return false, while
		// '/recipes/a.html' splits into '', 'recipes' and 'a.html' and returns true.
		final String decoded = Uri.decode(pagePath).replace('\\', '/');
		for (final String segment : decoded.split("/"))
		{
			if (segment.equals(".."))
			{
				return false;
			}
		}
		return true;
	}

	protected final void showProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);				
		}		
	}
	
	protected final void hideProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(null);
		}		
	}

	public void onBackPressed()
	{
		AdLifecycleHelper.handleBackPress(this);
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage175220);


		if (navigationIndex == -1)
		{
			navigationIndex = ActionBarHelper.getNavigationIndex(this);
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.configureNavigation(actionBar,
					false,
					navigationAdapterProvider.createAdapter(this,
							"list")
			);
			ActionBarHelper.setNavigationIndex(actionBar, navigationIndex);
		}
		// Must run before onResume and onPause, which call CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		this.webView = (WebView)findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new Custompage175220ChromeClient());
		if (geolocationEnabled)
		{
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new Custompage175220WebClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		// WebSettings.PluginState only exists on releases newer than ECLAIR_MR1, so older ones
		// skip this call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);		
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);		
		this.webView.setDownloadListener(new Custompage175220DownloadListener());
		String navUrl = "";
		final Intent i = getIntent();
		if (i != null)
		{
			navUrl = i.getStringExtra("com.ralverex.recetasdecocina.NAVIGATION_PAGE");
		}
		if (navUrl != null && !navUrl.equals("") && isAssetPagePath(navUrl))
		{
			final String url = "file:///android_asset/Custompage175220" + navUrl;
			this.webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
			this.webView.restoreState(savedInstanceState);
		}
		else
		{
			this.webView.loadUrl(getString(R.string.Custompage175220_webview_content));
		}		
		AdLifecycleHelper.attachBanner(this,
				(LinearLayout)findViewById(R.id.contentLayout),
				AdPlacement.NONE);
		AnalyticsHelper.startTracking(this);

	}


	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch(id)
		{
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);

		refreshItem = menu.findItem(R.id.refresh);

		if (showProgressOnCreate)
		{
			showProgress();
		}


		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		AdLifecycleHelper.destroyAds(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		// Back walks the WebView history first; only when no history is left does the key reach
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				handled = true;
			}
			else
				handled = super.onKeyDown(keyCode, event);
		}
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed;
		switch (item.getItemId())
		{
		case R.id.refresh:
			if (webView != null)
			{
				webView.reload();
			}
			processed = true;
			break;
		default:
			// The superclass is asked only if ActionBarHelper did not handle the item.
			if (ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item))
			{
				processed = true;
			}
			else 
			{
				processed = false;
			}

		}
		return processed;
	}

	@Override
	protected void onPause() {
		// Ads pause before the activity and WebView do; onResume runs the same steps in reverse,
		// with ads last.
		AdLifecycleHelper.pauseAds();
		AdLifecycleHelper.suspendAds(this);
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		
		AdLifecycleHelper.resumeAds(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView history that onCreate restores when the intent carries no page path.
		this.webView.saveState(outState);
	}


	@Override
	protected void onStart() {
		super.onStart();
		AdLifecycleHelper.startAds(this);

		ActionBarHelper.restoreNavigationIndex(getSupportActionBar(), navigationIndex);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdLifecycleHelper.stopAds();

	}

	
	// Web Chrome Client
	private class Custompage175220ChromeClient extends WebChromeClient {


		/* (non-Javadoc)
		 * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
		 */
		@Override
		public void onProgressChanged(final WebView view, final int progress) {				
			// Any value below 100 means loading is still under way; 100 removes the spinner.
			if (progress < 100)
			{
				showProgress();
			}
			else
			{
				hideProgress();
			}			
		}

		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback cb)
		{
			// Allows geolocation for every origin without asking. Passing false for retain means
			// the grant is not kept, so the next request calls this again.
			cb.invoke(origin, true, false);
		}
	}   		


	//	Web View Client
	private class Custompage175220WebClient extends WebViewClient
	{

		public boolean shouldOverrideUrlLoading(WebView view, final String url)
		{
			boolean consumed;				

			// Returning false lets the WebView load the URL itself; returning true, after starting
			// ACTION_VIEW, keeps it from loading here.
			if(openLinksInWebView)
			{
				consumed = false;
			}
			else
			{
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				consumed = true;
			}
			return consumed;
		}


	}
	// Download Listener
	private class Custompage175220DownloadListener implements DownloadListener {				

		public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String contentType, final long contentLength) {
			// The download URL goes to whichever activity handles ACTION_VIEW; the user agent,
			// disposition, type and length go unused.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}
	
}
