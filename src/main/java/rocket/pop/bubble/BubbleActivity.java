/*
 * Runs the native game library inside an Android activity and bridges it to Java-side services:
 * the banner and interstitial ads, in-app billing, Play Games sign-in, leaderboards and
 * achievements, analytics and store links. Most public static methods forward to the single
 * instance kept in _activity, and that instance posts its work onto the UI thread. The banner
 * lives in a PopupWindow that is built once and then moved, hidden or shown again. Games requests
 * made while signed out set a pending flag and trigger a connect, and onConnected replays them.
 * The games client is built in onCreate, connected in onStart and disconnected in onStop.
 */
package rocket.pop.bubble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.tune.Tune;

import java.sql.Date;

import rocket.pop.bubble.BubblesApplication.TrackerName;

public class BubbleActivity extends NativeActivity implements
		CrossPromotionTracker, ConnectionCallbacks,
		OnConnectionFailedListener {
	/**
	 * Shared by the static entry points; created in onCreate and used to save on each connection
	 * and to submit levels and achievements.
	 */
	private static GameProgress progress;
	/**
	 * Assigned in onCreate, and every static entry point dereferences it, so calling one before
	 * onCreate throws a NullPointerException.
	 */
	public static BubbleActivity _activity;
	private LinearLayout layout;
	/**
	 * Direction codes passed to the native keyPressed; getDirectionPressed uses -1 for a key that
	 * is not on the D-pad.
	 */
	static final int CENTER = 0;
	static final int RIGHT = 1;
	static final int LEFT = 2;
	static final int UP = 3;
	static final int DOWN = 4;
	/**
	 * Compared against the result code, not the request code, in onActivityResult; a match
	 * disconnects the games client.
	 */
	private static final int RC_REQUEST = 10001;

	/**
	 * Overwritten by every call to getDirectionPressed, so it only holds the most recent key's
	 * direction.
	 */
	int directionPressed = -1;
	private AdView adView;
	private LinearLayout mainLayout;
	private PopupWindow popUp = null;
	/**
	 * Set while a sign-in resolution or error dialog is open, so a second connection failure does
	 * not start another one.
	 */
	private boolean mResolvingError = false;
	/**
	 * Remember a leaderboard or achievements request made while disconnected; onConnected shows
	 * the screen and clears the flag. They also let onConnectionFailed start a resolution at all.
	 */
	private boolean mShowLeaderBoard = false;
	private boolean mShowAchievements = false;
	public GoogleApiClient mGoogleApiClient;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected.
	 */
	public static IInAppBillingService mService = null;
	private static final String SKU_NAME = "bubble.shooter.premium";
	public InAppPurchases inapp;
	public Facebook facebook;
	public static Uri target = null;
	public static CallbackManager callbackManager;

	/**
	 * inapp is created before bindService is called in onCreate, so it already exists when this
	 * callback fetches the prices.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			inapp.GetAllPrices();
		}
	};
	/**
	 * Implemented in the cocos2dcpp library; repeatCount is the key's repeat count plus one.
	 */
	public static native void keyPressed(int direction, int repeatCount);

	static {
		// Loaded in the static initializer so the native methods are linked before any instance or
		// callback runs.
		System.loadLibrary("cocos2dcpp");
	}

	InterstitialAd moreGames;
	/**
	 * True while a more-games interstitial is on screen; it stops a later onAdLoaded from showing
	 * a second one on top.
	 */
	private boolean isMoreGamesOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set before the rest of onCreate because later steps and every static bridge reach the
		// instance through this field.
		_activity = this;
		// The launch intent's data URI, or null when the activity was started without data.
		target = getIntent().getData();
	    
		// The SDK is initialised before its callback manager is created; that manager receives
		// activity results in onActivityResult.
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		progress = new GameProgress();
		/* create service */
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the bind intent to the store package makes bindService reach that package's
		// billing service.
		serviceIntent.setPackage("com.android.vending");
		inapp = new InAppPurchases();
		/* bind service */
		bindService(serviceIntent, mServiceConn,
				Context.BIND_AUTO_CREATE);
		// Get tracker.
		((BubblesApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);

		// Builds the banner view. It must exist before _showAdPopup, which does nothing while
		// adView is null.
		CreateAdViews();
		
		interstitial = new InterstitialAd(_activity);
		interstitial.setAdUnitId(getResources().getString(
				R.string.interstitial_ad_unit_id));

		_activity.facebook = new Facebook();
		CrossPromotion.initCrossPromotion(_activity);
		CrossPromotion.nativeOpened();
		
		_activity.isMoreGamesOpened = false;

		// Built here but connected in onStart; connection results and failures come back to this
		// activity's callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addConnectionCallbacks(_activity)
				.addOnConnectionFailedListener(_activity).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
	}

	private InterstitialAd interstitial;  

	private void CreateAdViews() {
		
		// The banner is only configured here; its ad request is sent the first time _showAdPopup
		// builds the popup.
		adView = new AdView(_activity);
        adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		
		interstitial = new InterstitialAd(_activity);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
	}
	
	public static boolean isTablet(Context context) {
		// Masks the screen-size bits and compares them against LARGE; the size constants rise from
		// small to xlarge, so a normal screen gives false and large or xlarge gives true.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Clears pending requests so the automatic connect below cannot open a leaderboard or
		// achievements screen the user did not just ask for.
		_activity.mShowAchievements = false;
		_activity.mShowLeaderBoard = false;
		_activity.mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Pairs with the connect in onStart, so the client is connected only while the activity is
		// visible.
		_activity.mGoogleApiClient.disconnect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CrossPromotion.onPause();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		  // The immersive flags are applied here and again when focus returns, so full-screen mode
		  // comes back after the window has been covered.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  _activity.setSystemUiVisibilityMode();
			  
		  }

		// The attribution SDK reads the referral source and records a session on every resume.
		Tune.getInstance().setReferralSources(this);
		Tune.getInstance().measureSession();
	}

	
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged ( hasFocus );

		  if ((hasFocus) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB )){
			  _activity.setSystemUiVisibilityMode();
		
		}
		}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupMainWindowDisplayMode() {
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View setSystemUiVisibilityMode() {
		    	View decorView = _activity.getWindow().getDecorView();
		    	// Lays the content out behind the system bars, hides the status and navigation
		    	// bars, and uses sticky immersion so a swipe only shows the bars for a moment.
		    	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		    			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		    			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		    			| View.SYSTEM_UI_FLAG_FULLSCREEN
		    			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	            return decorView;
	}
	
	/**
	 * These static bridges each forward to the matching instance method on _activity.
	 */
	public static  void showAdPopup() {
	    _activity._showAdPopup();
	}
	
	public static void showFullScreenAdPopup() {
	    _activity._showFullScreenAdPopup();
	}
	
	public static void changeAdPopupPos(boolean isOnTop, boolean isMainScene) {
		_activity._changeAdPopupPos(isOnTop, isMainScene);
	}
	public static void hideAdPopup() {
	    _activity._hideAdPopup();
	}
	/**
	 * Implemented natively. When no interstitial is loaded it is called at once; otherwise the
	 * listener calls it when the ad closes or fails to load.
	 */
	public static native void callBackAdFinished();
	
	public void _showFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				// isLoaded is only true after _loadFullScreenAdPopup has finished loading an ad.
				if (interstitial != null && interstitial.isLoaded()) {
					
					interstitial.setAdListener(new AdListener() {
					    @Override
					    public void onAdClosed() {
					        super.onAdClosed();
					        callBackAdFinished();
					    }
					    @Override
					    public void onAdFailedToLoad(int errorCode) {
				    		super.onAdFailedToLoad(errorCode);
				    		callBackAdFinished();
					    }
					});
					// Notifies the cross-promotion library before the game is covered, as this
					// class does before each external screen it opens.
					CrossPromotion.nativeOpened();
					interstitial.show();
				} else {
					callBackAdFinished();
				}
	        }});
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	public  void _changeAdPopupPos(final boolean isOnTop, boolean isMainScene) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (popUp != null && popUp.isShowing()) {
					// Moves the popup to y 0 for the top, or to the decor height minus the
					// smart-banner height for the bottom. For example, 1920 minus 150 gives 1770.
					// Width and height of -1 keep the current size, and a popup that is not
					// showing is left alone.
					popUp.update(0, isOnTop ? 0 : getWindow().getDecorView().getHeight()
							- AdSize.SMART_BANNER.getHeightInPixels(_activity), -1, -1);
				}
			}
		});
	}
	
	/**
	 * Dismissing keeps popUp, layout and mainLayout, so the next _showAdPopup shows the same popup
	 * again without a new ad request.
	 */
	public  void _hideAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);		
				}
				if (popUp != null && popUp.isShowing()) {
					popUp.dismiss();		
				}
			}
		});
	}
	
	/**
	 * Only toggles the banner view; the popup window stays shown or dismissed as it was.
	 */
	public  void _hideAd() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);		
				}
			}
		}); 		

	}
	/**
	 * Called from adDissmissed to bring the banner back after a cross-promotion ad closes.
	 */
	public  void _showAd() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					adView.setEnabled(true);
					adView.setVisibility(View.VISIBLE);		
				}
			}
		});
	}

	public  void _showAdPopup() {
		// Checked before posting, so nothing is built or shown for an activity that is finishing
		// or has no banner.
		if (adView != null && !isFinishing()) {
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The popup and layouts are built only on the first call, or again if any of
					// the three is null.
					if (popUp == null || layout == null || mainLayout == null) {
						popUp = new PopupWindow(_activity); 
						
						popUp.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						popUp.setClippingEnabled(false);

						
						layout = new LinearLayout(_activity);
						mainLayout = new LinearLayout(_activity);

						Rect r = new Rect();
						popUp.getBackground().getPadding(r);
						
						// Negative padding offsets whatever padding the background drawable
						// reports, so the banner sits against the popup's edges.
						layout.setPadding(-r.left, -r.top, -r.right, -r.bottom);
						
						MarginLayoutParams params = new MarginLayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 0);

						layout.setOrientation(LinearLayout.VERTICAL);
						
						layout.addView(adView, params);
						popUp.setContentView(layout);
			
						// mainLayout becomes the activity's content view and is the anchor that
						// showAtLocation needs.
						_activity.setContentView(mainLayout,params);
						// The banner's only ad request is made here, when the popup is first
						// built.
						AdRequest adRequest = new AdRequest.Builder().build();
			            _activity.adView.loadAd(adRequest);
					}

					adView.setEnabled(true);
					adView.setVisibility(View.VISIBLE);
					// Uses the same bottom position as _changeAdPopupPos, so a newly shown banner
					// always starts at the bottom of the screen.
					popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
							getWindow().getDecorView().getHeight()
									- AdSize.SMART_BANNER.getHeightInPixels(_activity));
					popUp.update();
				}
			});
		}
	}

	public static void loadFullScreenAdPopup() {
		_activity._loadFullScreenAdPopup();
	}

	/**
	 * Must complete before _showFullScreenAdPopup, which shows only an interstitial that has
	 * already loaded.
	 */
	public void _loadFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				if (interstitial != null) {
					interstitial.loadAd(adRequest);
				}
			}
		});
	}

	public static void moreGamesClicked() {
		// runOnUiThread runs at once when already on the UI thread, so the second post inside
		// _moreGamesClicked does not add a delay there.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity._moreGamesClicked();
			}
		});
	}

	public void _moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
    		    // A new interstitial is created for each click. It shows itself once loaded unless
    		    // another more-games ad is already open.
    		    final InterstitialAd moreGames = new InterstitialAd(_activity);
    			moreGames.setAdUnitId(getResources().getString(R.string.more_games_ad_unit_id));
    			
    			moreGames.setAdListener( new AdListener() { 
    				@Override
    				public void onAdOpened() {
    					_activity.isMoreGamesOpened = true;
    				}
    				@Override
    				public void onAdClosed() {
    					_activity.isMoreGamesOpened = false;
    					super.onAdClosed();
    				}
    				@Override
    				public void onAdFailedToLoad(int errorCode) {
    					_activity.isMoreGamesOpened = false;
    					super.onAdFailedToLoad(errorCode);
    				}
    				@Override
    				public void onAdLeftApplication() {
    					_activity.isMoreGamesOpened = false;
    					super.onAdLeftApplication();
    				}
    				@Override
    				public void onAdLoaded() {
    					 
    			            _activity.runOnUiThread(new Runnable() {
    			       		 public void run() {
    			    				// Checked again on the UI thread because isMoreGamesOpened may
    			    				// have changed since the load was requested.
    			    				if (moreGames != null && moreGames.isLoaded() && !_activity.isMoreGamesOpened) {
    			    					CrossPromotion.nativeOpened();
    			    					moreGames.show();
    			    				}			       		 }});
    				}
    			});
    		
    			AdRequest adRequest = new AdRequest.Builder().build();

    			moreGames.loadAd(adRequest);
				// Records the click as an analytics event through SendTracker.
				_activity.SendTracker("More games clicked");
			}
		});
	}

	public static void removeAds() {
		_activity._removeAds();
	}

	/**
	 * Hides only the banner view; the popup stays shown and a later _showAd or adDissmissed makes
	 * the banner visible again.
	 */
	public void _removeAds() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public static void rateUsClicked() {
		_activity._rateUsClicked();
	}

/**
 * Store URI opened by _rateUsClicked.
 */
private static final String M_RATE_LINK = "market://details?id=rocket.pop.bubble";
	public static int getBannerHeight() {
		return _activity._getBannerHeight();
	}
	
	public int _getBannerHeight() {
		// The smart banner's height in pixels for the current screen; it is the same value used to
		// place the popup at the bottom.
		return AdSize.SMART_BANNER.getHeightInPixels(_activity);
	}

	public void _rateUsClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.nativeOpened();
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(M_RATE_LINK));
			    // The result comes back through onActivityResult, which passes it to the billing
			    // helper and the callback manager.
			    _activity.startActivityForResult(i, 100);
				
				_activity.SendTracker("Rate us clicked");
			}
		});
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy.
		if (adView !=null) {
			adView.destroy();
		}
		super.onDestroy();
		// Unbind from the in-app billing service, whether or not it has connected.

		unbindService(mServiceConn);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (resultCode == RC_REQUEST)  {
			  mGoogleApiClient.disconnect();
			}
		 // A finished sign-in resolution clears the guard. The client reconnects only if the user
		 // succeeded and it is not already connecting or connected.
		 if (requestCode == REQUEST_RESOLVE_ERROR) {
			 _activity.mResolvingError = false;
			 if (resultCode == Activity.RESULT_OK) {
			        // Make sure the app is not already connected or attempting to connect
			        if (!mGoogleApiClient.isConnecting() &&
			                !mGoogleApiClient.isConnected()) {
									CrossPromotion.nativeOpened();
			            mGoogleApiClient.connect();
			        }
			    }	
		 }
		// Pass on the activity result to the helper for handling
		InAppPurchases.mHelper.handleActivityResult(requestCode,
				resultCode, data);
		
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void showDialog(String link, String message) {
		// Posted to the UI thread because showDialog can be called from any thread.
		_activity.runOnUiThread(new UpdatePromptRunnable(message, link));
	}

	final void SendTracker(String text) {
		Tracker t = ((BubblesApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		// Sends one event with a fixed category and label, the given text as the action, and a
		// value of 1.
		t.send(new HitBuilders.EventBuilder().setCategory("CustomEvent")
				.setAction(text).setLabel("BubblesApplication").setValue(1)
				.build());
	}

	public static boolean HasInternetConnection() {
		
		  ConnectivityManager connectivityManager 
          = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        // False when there is no active network, or when it is not both connected and available.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable());
	}

	public static void openMarket(String url) {
		
		CrossPromotion.nativeOpened();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				           Uri.parse(url));
		marketIntent.setFlags(android.R.id.background);
		// Opens the given URL as a view intent; the result comes back through onActivityResult.
		_activity.startActivityForResult(marketIntent,200);
	}

	@SuppressLint("NewApi")
	public int getDirectionPressed(KeyEvent event) {
		// Reset first so any key that is not on the D-pad returns -1. For example, DPAD_UP returns
		// 3 (UP) and DPAD_CENTER returns 0.
		directionPressed = -1;
		if (event instanceof KeyEvent) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				directionPressed = LEFT;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				directionPressed = RIGHT;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				directionPressed = UP;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				directionPressed = DOWN;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				directionPressed = CENTER;
			}
		}
		// A key that is not a D-pad key returns -1.
		return directionPressed;
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		final int press = getDirectionPressed(pEvent);
		// D-pad keys are sent to native code and consumed by returning true. The first press
		// reports a count of 1 and held repeats report 2, 3 and so on. All other keys go to the
		// default handling.
		if (press != -1) {
			if (pEvent.getKeyCode() != KeyEvent.KEYCODE_BACK
					&& pEvent.getKeyCode() != KeyEvent.KEYCODE_MENU
					&& pEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP
					&& pEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
					&& pEvent.getKeyCode() != KeyEvent.KEYCODE_HOME
					&& pEvent.getKeyCode() != KeyEvent.KEYCODE_SETTINGS) {
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						keyPressed(press, pEvent.getRepeatCount() + 1);
					}
				});
				return true;
			}
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void adDissmissed(PromotionalAd ad) {
 		// Brings the banner view back after a cross-promotion ad is dismissed.
 		_activity._showAd();
	}
	
	public static void submitLevel(int level) {
		_activity._submitLevel(level);
	}

	public void _submitLevel(final int level) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// When the client is not connected the level is dropped, not queued.
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					progress.SubmitLevel(mGoogleApiClient, level);
				}
			}
		});
	}
	
	public static void submitScoreForAchieve(int score) {
		_activity._submitScoreForAchieve(score);
	}

	// Negative scores stand for "won level N" achievements.
	public void _submitScoreForAchieve(final int score) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					// Only the exact values -5, -20, -40, -60, -80, -100, -150, -200 and -250
					// publish anything; -20, for example, unlocks the level-20 achievement. Any
					// other value, and any call while disconnected, does nothing.
					if (score == -5) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_5));
					} else if (score == -20) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_20));
					} else if (score == -40) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_40));
					} else if (score == -60) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_60));
					} else if (score == -80) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_80));
					} else if (score == -100) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_100));
					} else if (score == -150) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_150));
					} else if (score == -200) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_200));
					} else if (score == -250) {
						progress.PublishAchievement(mGoogleApiClient,getResources().getString(R.string.achievement_win_level_250));
					} 
				}
			}
		});
	}
	
	public static void showLeaderBoard() {
		_activity._showLeaderBoard();
	}

	public void _showLeaderBoard() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.nativeOpened();
				// When disconnected, the request is remembered and a connect is started;
				// onConnected then calls this method again, and the connected branch opens the
				// leaderboard.
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getResources().getString(R.string.leaderboard_highest_level)),1);
				} else {
					_activity.mShowLeaderBoard = true;
					_activity.mGoogleApiClient.connect();
				}
			}
		});
	}
	
	public static void showAchievements() {
		_activity._showAchievements();
	}

	public void _showAchievements() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.nativeOpened();
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					// Handled like _showLeaderBoard: a request made while disconnected waits for
					// onConnected.
					startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),100);
				} else {
					_activity.mShowAchievements = true;
					_activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	/**
	 * Request code that marks a sign-in resolution returning to onActivityResult.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 12321;

	
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		 // A resolution is started only for a user request that is still pending and only when
		 // none is already open, so the automatic connect in onStart never shows sign-in UI.
		 if (!_activity.mResolvingError && (_activity.mShowLeaderBoard || _activity.mShowAchievements)) { 
	            if (result.hasResolution()) {
	                try {  
						CrossPromotion.nativeOpened();
	                    _activity.mResolvingError = true;	                    
	                    // The guard is set before starting, so a failure reported while the
	                    // resolution is open is ignored.
	                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
	                } catch (SendIntentException e) {
	                    // The resolution intent could not be started, so a later failure may try again.
	                    _activity.mResolvingError = false;
	                }
	            } else {
	                // Show dialog using GooglePlayServicesUtil.getErrorDialog()
	            	_activity.mResolvingError = true;
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					           this, 0).show();
	            }
		 	}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Progress is saved on every successful connection, before any pending screen is opened.
		progress.Save(_activity.mGoogleApiClient);
		if (_activity.mShowLeaderBoard) {
			// The client is connected at this point, so this opens the leaderboard directly; the
			// flag is cleared afterwards so the next connection does not open it again.
			_showLeaderBoard();
			_activity.mShowLeaderBoard = false;
		}
		if (_activity.mShowAchievements) {
			_showAchievements();
			_activity.mShowAchievements = false;
		}
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	public static boolean isInstallFromUpdate() {
		return _activity._isInstallFromUpdate();
	}
	
	public boolean _isInstallFromUpdate() {
		 boolean fromUpdate = false;
		 try {
		    // Compares the first install time with a fixed cutoff in milliseconds since the epoch,
		    // giving true when the app was installed at or after it. It returns false if the
		    // package lookup fails.
		    long firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
		    long newVersionTime = Date.parse("2016/04/05");
		    if (firstInstallTime >= newVersionTime) {
		    	fromUpdate = true;
		    } else {
		    	fromUpdate = false;
		    }
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		 
		 return fromUpdate;
	}
}
