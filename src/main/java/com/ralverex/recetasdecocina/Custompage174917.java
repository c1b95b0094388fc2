/*
 * Shows one page in a WebView inside an action-bar activity. The content comes from one of three
 * sources: an asset page named by the launching intent, the WebView history saved in the instance
 * bundle, or a default address from a string resource. onCreate sets up the navigation, the
 * WebView settings and the clients, then picks the content. onSaveInstanceState writes the history
 * that a later onCreate restores when no page was requested. The lifecycle callbacks pause and
 * resume the ad banners, the WebView and cookie syncing together, and the back key walks the
 * WebView history before leaving.
 */
package com.ralverex.recetasdecocina;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage174917 extends SherlockActivity {

	/**
	 * The action-bar navigation entry to select, where -1 means not yet known. onCreate fills it
	 * from ActionBarHelper, and onStart reapplies it each time the activity becomes visible.
	 */
	int navigationIndex = -1; 
	WebView webView; 
	/**
	 * Set only in onCreateOptionsMenu, so it is null until the menu exists; both progress methods
	 * check for that.
	 */
	private MenuItem refreshItem; 
    private int defaultPage = -1;
    boolean openLinksInWebView = false;
    /**
     * Package-private, so other classes in the package can set it. If it is already true when the
     * menu is built, the refresh item starts out showing the spinner.
     */
    boolean refreshing = false;
    boolean geolocationEnabled = false;
    /**
     * One switch drives all four zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Calls a public no-argument WebView method by name through reflection, so the code still runs
     * where that method does not exist. A missing method or a failure inside it is ignored, and
     * nothing happens while webView is still null.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException unused) {

            } catch (IllegalAccessException unused) {

            } catch (InvocationTargetException unused) {

            }
        }
    }

    private static NavigationAdapterProvider navigationHelper = new NavigationAdapterProvider();

	/**
	 * Swaps the refresh item for an indeterminate progress layout; hideRefreshProgress clears the
	 * action view to bring the plain item back.
	 */
	protected final void showRefreshProgress() {
		if (refreshItem!=null) refreshItem.setActionView(R.layout.actionbar_indeterminate_progress); 
	}
	
	protected final void hideRefreshProgress() {
		if (refreshItem!=null) refreshItem.setActionView(null); 
	}
	
	@Override
	public void onBackPressed() {
		// The ad helper sees the back press before the default handling finishes the activity.
		AdLifecycleHelper.handleBackPress(this);
		super.onBackPressed();
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage174917); 
		
		// On a new instance the field is always -1 here, so the index is always read from
		// ActionBarHelper.
		if (navigationIndex == -1) navigationIndex = ActionBarHelper.getNavigationIndex(this);
		// ACTION BAR
		ActionBar actionBar = getSupportActionBar(); 
		if (actionBar != null) {
			// The index is set only after the "list" adapter is installed, so it selects an entry
			// of that adapter.
			ActionBarHelper.configureNavigation(actionBar, false, navigationHelper.createAdapter(this, "list")); 
			ActionBarHelper.setNavigationIndex(actionBar, navigationIndex); 
		}

        // Must run before onResume and onPause call CookieSyncManager.getInstance, which fails
        // when no instance was created.
        CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new Page174917ChromeClient(this));
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Page174917WebViewClient(this));

		// use some advanced WebView features
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // For a package name of com.ralverex.recetasdecocina this gives
        // /data/data/com.ralverex.recetasdecocina/databases/.
        webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API 7, so plugins are switched on from API 8, where setPluginState first
        // exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new Page174917DownloadListener(this));

		// load content from assets or alternatively from a remote url
        String navPage = "";
        // check if a navigation page is provided 
        Intent intent = getIntent();
        if (intent!=null) navPage = intent.getStringExtra("com.ralverex.recetasdecocina.NAVIGATION_PAGE");
        // getStringExtra gives null when the extra is absent, and null or empty means no page was
        // requested. A requested page inside the page's folder always wins: saved WebView state is
        // restored only without one.
        if (navPage != null && !navPage.equals("") && AssetPathHelper.isAssetPagePath(navPage)) {
        	// a new content page should be loaded         	
        	String newPage = "file:///android_asset/Custompage174917"+navPage;
        	webView.loadUrl(newPage);        	
        } else {
        	// display default page 
        	if (savedInstanceState != null) {
        		// restore web view
        		webView.restoreState(savedInstanceState); 
        	} else {
        		// initial loading of the webview content
        		webView.loadUrl(getString(R.string.Custompage174917_webview_content)); 
        	}
        }
        
        // create banner and link with layout 
        LinearLayout layout = (LinearLayout)this.findViewById(R.id.contentLayout);
        // The banner goes into contentLayout, the layout that holds the page, with no specific
        // placement.
        AdLifecycleHelper.attachBanner(this, layout, AdPlacement.NONE);  
        
		// track analytics 
		AnalyticsHelper.startTracking(this);
	}
	
	// handler for custom dialogs 
	@Override
	protected Dialog onCreateDialog (int id) {
		Dialog result = null;
		switch (id) {
		// Id 0 is the only dialog built here; any other id falls back to the default behaviour.
		case 0: result = DialogFactory.createDialog(this); break; 
		default: result = super.onCreateDialog(id); 
		}		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Both menus are inflated into the same menu, so the WebView items and the shared default
		// items appear together.
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh); 
		if (refreshing) showRefreshProgress(); 		    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		AdLifecycleHelper.destroyAds(this); 
		super.onDestroy();
	}
	
    @Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
      	boolean result = false; 
  	    // Back moves through the page history while there is any. Only when the WebView cannot go
  	    // back does the key reach the default handling that leaves the activity.
  	    if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
  	        webView.goBack();
  	        result = true; 
  	    } else {
  	    	result = super.onKeyDown(keyCode, event); 
  	    }
  	    return result; 
  	}
    
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {			
		boolean result = false;
		
		switch (item.getItemId()) {
		case R.id.refresh: 
			// The item counts as handled even when webView is null.
			if (webView!=null) webView.reload(); 
			result = true; 
			break;
		default: 
			// Other items go to ActionBarHelper first; only items it does not handle reach the
			// superclass.
			if (!ActionBarHelper.handleMenuItem(this, item)){
				result = super.onOptionsItemSelected(item);
			} else {
				result = true; 
			}
		}		
		return result;
	}
	
	@Override
	protected void onPause() {
		// Ads pause before super.onPause, and the WebView and cookie sync pause after it; onResume
		// does the same steps in reverse order.
		AdLifecycleHelper.pauseAds(); 
		AdLifecycleHelper.suspendAds(this); 
		super.onPause();

	    // Uses reflection, so a WebView without onPause simply skips this step.
	    callWebViewMethod("onPause");
        // Stops cookie syncing while the activity is in the background; onResume starts it again.
        CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The WebView resumes before cookie syncing restarts and before the ads resume.
		callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        AdLifecycleHelper.resumeAds(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The WebView history goes into the same bundle that onCreate receives, and onCreate
		// restores it when no page was requested.
		super.onSaveInstanceState(outState);
		// save web view state 
		webView.saveState(outState); 
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Ads start each time the activity becomes visible and stop again in onStop.
		AdLifecycleHelper.startAds(this); 		
		ActionBarHelper.restoreNavigationIndex(getSupportActionBar(), navigationIndex); 		
	}
	
	@Override
	protected void onStop() {
		super.onStop();	
		AdLifecycleHelper.stopAds(); 		
	}

}
