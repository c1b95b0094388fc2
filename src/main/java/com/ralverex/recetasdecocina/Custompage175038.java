/*
 * Hosts one content page in a WebView, framed by action-bar list navigation, an ad banner and
 * analytics tracking. onCreate configures the action bar and the WebView, then loads one of three
 * things in order: an asset page named by the intent extra, saved WebView state, or the URL in a
 * string resource. The lifecycle callbacks pass each stage to AdLifecycleHelper and keep the
 * WebView and cookie sync paused or running in step with the activity. The back key steps through
 * WebView history, and the refresh item reloads the current page.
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage175038 extends SherlockActivity
{
	/**
	 * Static and shared by every instance; it supplies the adapter for the action bar's list
	 * navigation in onCreate.
	 */
	private static NavigationAdapterProvider navigationProvider = new NavigationAdapterProvider();

	/**
	 * -1 means not resolved yet. onCreate then reads the navigation index from ActionBarHelper,
	 * and onStart applies it again.
	 */
	int navigationIndex = -1;

	WebView webView;

	private MenuItem refreshItem;

	private int pendingIndex = -1;

	boolean openLinksInWebView = false;

	boolean progressVisible = false;

	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;
	
	/**
	 * Guarded by the null check, because refreshItem stays null until onCreateOptionsMenu runs.
	 */
	protected final void showRefreshProgress()
	{
		if ( refreshItem != null )
		{
			refreshItem.setActionView( R.layout.actionbar_indeterminate_progress );
		}
	}

	protected final void hideRefreshProgress()
	{
		if ( refreshItem != null )
		{
			refreshItem.setActionView( null );
		}
	}

	/** Calls a no-argument WebView method by name, ignoring it if unavailable. */
	private void invokeWebViewMethod( String methodName )
	{
		if ( webView != null )
		{
			try
			{
				// Lookup and call failures are swallowed, so callers never see them.
				Method method = WebView.class.getMethod( methodName );
				// A failure inside the invoked method reaches here as InvocationTargetException
				// and is ignored like a missing method.
				method.invoke( webView );
			}
			catch ( NoSuchMethodException e )
			{

			}
			catch ( IllegalAccessException e )
			{

			}
			catch ( InvocationTargetException e )
			{

			}
		}
	}

	/** Called when the back button is pressed. */
	@Override
	public void onBackPressed( )
	{
		AdLifecycleHelper.handleBackPress( this );
		super.onBackPressed( );
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.custompage175038 );

		if ( navigationIndex == -1 )
		{
			navigationIndex = ActionBarHelper.getNavigationIndex( this );
		}

		ActionBar ab = getSupportActionBar( );
		if ( ab != null )
		{
			ActionBarHelper.configureNavigation( ab, false, navigationProvider.createAdapter( this, "list" ) );
			ActionBarHelper.setNavigationIndex( ab, navigationIndex );
		}

		// onPause and onResume call CookieSyncManager.getInstance, which throws
		// IllegalStateException unless this has created the instance first.
		CookieSyncManager.createInstance( this );

		// webView is set only here, yet onKeyDown and onSaveInstanceState dereference it directly,
		// so both depend on onCreate having run.
		webView = (WebView) findViewById( R.id.webView1 );
		webView.setWebChromeClient( new PageChromeClient175038( this ) );
		if ( geolocationEnabled )
		{
			webView.getSettings( ).setGeolocationEnabled( true );	
		}
		webView.setWebViewClient( new PageWebClient175038( this ) );
		webView.getSettings( ).setJavaScriptEnabled( true );
		webView.getSettings( ).setJavaScriptCanOpenWindowsAutomatically( true );
		webView.getSettings( ).setLightTouchEnabled( true );
		webView.getSettings( ).setDatabaseEnabled( true );
		// For package name p the path becomes "/data/data/p/databases/".
		webView.getSettings( ).setDatabasePath( "/data/data/" + getPackageName( ) + "/databases/");
		webView.getSettings( ).setDomStorageEnabled( true );
		// SDK_INT above ECLAIR_MR1 means API level 8 or higher, the first level with
		// setPluginState.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 )
		{
			webView.getSettings( ).setPluginState( WebSettings.PluginState.ON );
		}
		webView.getSettings( ).setBuiltInZoomControls( zoomEnabled );
		webView.getSettings( ).setSupportZoom( zoomEnabled );
		
		
		webView.getSettings( ).setLoadWithOverviewMode( zoomEnabled );
		webView.getSettings( ).setUseWideViewPort( zoomEnabled );
		
		webView.setDownloadListener( new PageDownloadListener175038( this ) );

// getStringExtra yields null for a missing extra, so the test below checks for null before equals.
String page = "";

		Intent intent = getIntent( );
		if ( intent != null )
		{
			page = intent.getStringExtra( "com.ralverex.recetasdecocina.NAVIGATION_PAGE" );
		}
		// A non-empty page extra inside the page's folder always wins over saved state, so
		// recreation reloads that page instead of restoring history.
		if ( page != null && !page.equals( "" ) && AssetPathHelper.isAssetPagePath( page ) )
		{
			String url = "file:///android_asset/Custompage175038" + page;
			webView.loadUrl( url );
		}
		else
		{
			if ( savedInstanceState != null )
			{
				webView.restoreState( savedInstanceState );
			}
			else
			{
				// This is the first-launch case, with no page extra and no saved state; the URL
				// comes from a string resource.
				webView.loadUrl( getString( R.string.Custompage175038_webview_content ) );
			}
		}

		AdLifecycleHelper.attachBanner( this, (LinearLayout) findViewById( R.id.contentLayout ), AdPlacement.NONE );
		AnalyticsHelper.startTracking( this );
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog;
		switch ( id )
		{
		case 0:
			// Only dialog id 0 is built here; every other id goes to the superclass.
			dialog = DialogFactory.createDialog( this );
			break;
		default:
			dialog = super.onCreateDialog( id );
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getSupportMenuInflater( );
		// Both menu resources are inflated into one menu, so R.id.refresh may come from either;
		// findItem returns null if neither has it, which the progress helpers tolerate.
		inflater.inflate( R.menu.webview_options_menu, menu );

		inflater.inflate( R.menu.default_options_menu, menu );

		refreshItem = menu.findItem( R.id.refresh );
		if ( this.progressVisible )
		{
			showRefreshProgress( );
		}

		return super.onCreateOptionsMenu( menu );
	}

	@Override
	protected void onDestroy( )
	{
		AdLifecycleHelper.destroyAds( this );
		super.onDestroy( );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// While the WebView has history, back goes one page back and returns true, which keeps the
		// activity open.
		if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack( ) )
		{
			webView.goBack( );
			return true;
		}
		else
		{
			return super.onKeyDown( keyCode, event );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId( ) )
		{
		case R.id.refresh:
		{
			if ( webView != null )
			{
				webView.reload( );
			}
			// Returns true even when webView is null, so the refresh item never reaches the
			// helpers below.
			return true;
		}
		default:
		{
			return ActionBarHelper.handleMenuItem( this, item ) || super.onOptionsItemSelected( item );
		}
		}
	}

	@Override
	protected void onPause( )
	{
		// Ads are paused before super.onPause and the WebView after it; onResume mirrors this in
		// reverse.
		AdLifecycleHelper.pauseAds( );
		AdLifecycleHelper.suspendAds( this );
		super.onPause( );
		this.invokeWebViewMethod( "onPause" );
		CookieSyncManager.getInstance( ).stopSync( );
	}

	@Override
	protected void onPrepareDialog( int id, Dialog dialog )
	{
		super.onPrepareDialog( id, dialog );
	}

	@Override
	protected void onResume( )
	{
		super.onResume( );
		this.invokeWebViewMethod( "onResume" );
		CookieSyncManager.getInstance( ).startSync( );
		AdLifecycleHelper.resumeAds( this );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		// onCreate restores the WebView state only when no page extra was given.
		super.onSaveInstanceState( outState );
		webView.saveState( outState );
	}

	@Override
	protected void onStart( )
	{
		super.onStart( );
		AdLifecycleHelper.startAds( this );
		// Runs on every start, so returning from another activity sets the navigation selection
		// back to navigationIndex.
		ActionBarHelper.restoreNavigationIndex( getSupportActionBar( ), navigationIndex );
	}

	@Override
	protected void onStop( )
	{
		super.onStop( );
		AdLifecycleHelper.stopAds( );
	}

}
