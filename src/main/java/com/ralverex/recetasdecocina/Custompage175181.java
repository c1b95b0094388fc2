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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Shows one page in a WebView: a bundled asset named by an intent extra, a restored session, or
 * default content from a string resource.
 */
public class Custompage175181 extends SherlockActivity {
	
	private static NavigationAdapterProvider navigationAdapterProvider = new NavigationAdapterProvider();

	WebView webView;

	private MenuItem refreshMenuItem;
	
	int navigationIndex = -1;
	
	private int savedIndex = -1;
	
	boolean openLinksInWebView = true; 
	
	boolean progressVisible = false;
	
	boolean geolocationEnabled = false;
	
	private boolean zoomEnabled = true; 

	/**
	 * Invokes a WebView method for the current view.
	 */
	private void invokeWebViewMethod(String method) { 
		if (webView == null) 
			return;
		
		try {
		    // Resolved at run time, so only public WebView methods that take no arguments can be
		    // named.
		    Method m = WebView.class.getMethod(method);
		    m.invoke(webView);
		} 
		catch (NoSuchMethodException e) { 
			// Ignored if the method doesn't exist on this platform version
		} 
		catch (IllegalAccessException e) { /* ignored */ }
		catch (InvocationTargetException e) { /* ignored */ }
	}

	/**
	 * Sets the activity to show progress in the action bar.
	 */
	protected final void showActionProgress() {
		// The item is set only in onCreateOptionsMenu. Before that this does nothing, and the
		// state is replayed there from progressVisible.
		if (refreshMenuItem != null)
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}

	/**
	 * Removes the action bar progress indicator.
	 */
	protected final void hideActionProgress() {
		if (refreshMenuItem != null)
			refreshMenuItem.setActionView(null);
	}
	
	/** Lifecycle **/
	
    @Override
    public void onBackPressed() {
    	AdLifecycleHelper.handleBackPress(this);
    	super.onBackPressed();
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.custompage175181);
        
        // -1 marks the navigation index as not yet read.
        if (navigationIndex == -1)
        	this.navigationIndex = ActionBarHelper.getNavigationIndex(this);
		ActionBar actionBar = this.getSupportActionBar();
		// Without an action bar, navigation is skipped.
		if (actionBar != null) {
			ActionBarHelper.configureNavigation(actionBar, false, navigationAdapterProvider.createAdapter(this, "list"));
			ActionBarHelper.setNavigationIndex(actionBar, this.navigationIndex);
		}
		
		// Ensure cookies
        CookieSyncManager.createInstance(this);
		
        // Retrieve the content web view. 
        webView = (WebView)findViewById(R.id.webView1);
       
        // Create a custom chrome client
        webView.setWebChromeClient(new PageChromeClient175181(this));
        
        // Configure geolocation capabilities.
		if (this.geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}  
        
        // Set the desired WebViewClient.
        webView.setWebViewClient(new PageWebViewClient175181(this));
        
        // Enable Javascript. 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
		// Turn on web app functionality for compatible devices. 
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases go in the app's private databases directory, e.g.
        // "/data/data/com.ralverex.recetasdecocina/databases/" when the package has that name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
        // Enable plug-ins. 
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { 
        	// setPluginState exists from API 8, so the check keeps it off API 7 and earlier.
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // Configure the web view zoom controls.
        webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // One flag drives all four zoom and viewport settings so they stay in step.
        webView.getSettings().setSupportZoom(this.zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		webView.getSettings().setUseWideViewPort(this.zoomEnabled);
		
        // Set download listener.
		webView.setDownloadListener(new PageDownloadListener175181(this));
		
		// Navigate to the desired page from code. 
		String navigationTag = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			navigationTag = launchIntent.getStringExtra("com.ralverex.recetasdecocina.NAVIGATION_PAGE");
		}
		if (navigationTag != null && !navigationTag.equals("") && AssetPathHelper.isAssetPagePath(navigationTag)) {
			// A specific page was explicitly requested
			webView.loadUrl(("file:///android_asset/Custompage175181") + navigationTag);
		}  
		else if (savedInstanceState != null) {
			// An already existing one can be restored
			webView.restoreState(savedInstanceState);
		}
        else {
        	// No page requested; load the default content
        	webView.loadUrl(getString(R.string.Custompage175181_webview_content));
        	}
		
		//Ads
  		AdLifecycleHelper.attachBanner(
  				this,
  				(LinearLayout)this.findViewById(R.id.contentLayout),
  				AdPlacement.NONE);
  		
  		//Analytics
  		AnalyticsHelper.startTracking(this);

        
    }
    
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	switch (id) {
    		// Id 0 is the only dialog built here; other ids fall back to the framework.
    		case 0: {
				dialog = DialogFactory.createDialog(this); 
				break;
			}
			default: {
				dialog = super.onCreateDialog(id);
			}
    	}
        return dialog;
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        inflater.inflate(R.menu.default_options_menu, menu);
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        // Restores the spinner when loading started before the menu existed.
        if (this.progressVisible)
        	this.showActionProgress();
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
    	AdLifecycleHelper.destroyAds(this);
    	super.onDestroy();
    }
    
    /**
     * Back steps back through page history first. Only when there is none does the default path
     * run, which reaches onBackPressed and its ad hook.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
 
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
        	return true;
        }
        // Take no action for this key
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    		case R.id.refresh: {
    			if (webView != null)
    				webView.reload();
    			return true;
    		}
    		default: {
    			if (ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item))
    				return true;
    			return false;
    		}
    	}
    }
    
    @Override
    protected void onPause() { 
    	AdLifecycleHelper.pauseAds();
    	AdLifecycleHelper.suspendAds(this);
    	super.onPause(); 
    	this.invokeWebViewMethod("onPause");
    	// getInstance depends on createInstance having run in onCreate. Sync stops while paused
    	// and restarts in onResume.
    	CookieSyncManager.getInstance().stopSync(); 
    }
 
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) { 
    	super.onPrepareDialog(id, dialog); 

    }


     @Override
    protected void onResume() { 
    	super.onResume(); 
    	this.invokeWebViewMethod("onResume");
    	CookieSyncManager.getInstance().startSync();
    	AdLifecycleHelper.resumeAds(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { 
    	super.onSaveInstanceState(outState);
    	// This is the state restoreState reads in onCreate when no page tag is passed.
    	webView.saveState(outState); 
    } 

    @Override
    protected void onStart() { 
    	super.onStart();
    	AdLifecycleHelper.startAds(this);
    	ActionBarHelper.restoreNavigationIndex(getSupportActionBar(), this.navigationIndex);    
    }

    @Override
    protected void onStop() { 
    	super.onStop(); 
    	AdLifecycleHelper.stopAds(); 
    } 

	
}
