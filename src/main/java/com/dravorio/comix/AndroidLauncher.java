/*
 * Hosts the libGDX game as an Android activity and provides the game's Platform services: ads, a
 * single no-ads in-app purchase, and Play Games achievements. The game calls the Platform methods,
 * which only post a message to a Handler; the Handler does the Android-side work on the main
 * thread. The billing client connects in onCreate, and purchase history is queried on each start,
 * on each resume and on restore. Any no-ads purchase found is passed back to the game on the
 * libGDX render thread. Each resume tries a silent Play Games sign-in and falls back to the
 * interactive sign-in screen once per activity instance.
 */
package com.dravorio.comix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dravorio.utils.Prefs;

import java.util.List;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements Platform,
		PurchasesUpdatedListener, PurchaseHistoryResponseListener, BillingClientStateListener {
	
	/**
	 * SKU of the single in-app product; purchases under any other SKU are ignored.
	 */
	private static final String NO_ADS = "no_ads";
	/**
	 * Matched in onActivityResult to pick out the sign-in result; RC_ACHIEVEMENT_UI results are
	 * not handled.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Values for Message.what in the handler; each must be distinct.
	 */
	private static final int OPEN_INTERSTITIAL = 0;
	private static final int OPEN_VIDEO = 1;
	private static final int PURCHASE_NO_ADS = 2;
	private static final int RESTORE_PURCHASES = 3;
	private static final int DISPLAY_ACHIEVEMENTS = 4;
	private static final int UNLOCK_ACHIEVEMENT = 5;
	private static final int RC_ACHIEVEMENT_UI = 9003;

	private BillingClient mBillingClient;
	/**
	 * Set on the first failed silent sign-in so that later resumes do not reopen the interactive
	 * sign-in screen.
	 */
	private boolean offline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before initialize sets the content view, so these
		// flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new GdxGame(this), config);

		// The device locale's language is stored only until a language has been chosen; after that
		// the saved choice stands.
		if (!Prefs.isLanguageSelected()) {
			Prefs.setLanguage(Locale.getDefault().getLanguage().toLowerCase());
		}
		
		String appKey = "YOUR_APPODEAL_APP_KEY";
		Appodeal.disableWriteExternalStoragePermissionCheck();
		Appodeal.disableLocationPermissionCheck();
		// 131 = interstitial (3) | video (128)
		Appodeal.initialize(this, appKey, 131, false);

		setupInApp();
	}
	
	private void setupInApp() {
		// This activity is both the purchases listener and the connection-state listener, so
		// results arrive in onPurchasesUpdated and onBillingSetupFinished.
		mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
		mBillingClient.startConnection(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied on every focus change because the system can show the bars again, for example
		// after a dialog.
		hideSystemUI();
	}

	private void hideSystemUI() {
		// The immersive sticky flag only exists from API 19.
		if (Build.VERSION.SDK_INT < 19) {
			getWindow().getDecorView().setSystemUiVisibility(8);
		} else {
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
	
	@Override
	public void showAd(boolean video) {
		// With ads disabled no message is posted at all.
		if (!Prefs.isAdsDisabled()) {
			handler.sendEmptyMessage(video ? OPEN_VIDEO : OPEN_INTERSTITIAL);
		}
	}

	@Override
	public void purchase() {
		handler.sendEmptyMessage(PURCHASE_NO_ADS);
	}

	@Override
	public void restorePurchases() {
		handler.sendEmptyMessage(RESTORE_PURCHASES);
	}

	@Override
	public void displayAchievements() {
		handler.sendEmptyMessage(DISPLAY_ACHIEVEMENTS);
	}

	@Override
	public void unlockAchievement(String achievement) {
		// The achievement id travels in msg.obj and is read back as a String by the handler.
		handler.sendMessage(handler.obtainMessage(UNLOCK_ACHIEVEMENT, achievement));
	}

	@Override
	public void initSteamAPI() {
		// not used on Android
	}

	@Override
	public void shutdownSteamAPI() {
		// not used on Android
	}

	@Override
	public void updateSteamAPI() {
		// not used on Android
	}
	
	@Override
	public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
		Gdx.app.log(GdxGame.TAG, "onPurchasesUpdated responseCode = " + responseCode + " (" + getResponseDesc(responseCode) + ")");
		// A cancelled or failed purchase, or a null list, is only logged.
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
			for (final Purchase purchase : purchases) {
				if (purchase.getSku().equals(NO_ADS)) {
					// Posted so the game's callback runs on the libGDX render thread, not on the
					// billing callback's thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							GdxGame.self().onPurchasedCallback();
						}
					});
				}
			}
		}
	}

	@Override
	public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
		Gdx.app.log(GdxGame.TAG, "onPurchaseHistoryResponse responseCode = " + responseCode + " (" + getResponseDesc(responseCode) + ")");
		if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
			// An empty history is only logged; nothing is reset or revoked.
			if (purchasesList.size() == 0) Gdx.app.log(GdxGame.TAG, "Purchase history is empty");
			for (final Purchase purchase : purchasesList) {
				if (purchase.getSku().equals(NO_ADS)) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							GdxGame.self().onPurchasedCallback();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Turns a billing response code into a log label; any unlisted code, 0 included, yields "OK",
	 * so 7 gives "ITEM ALREADY OWNED" and 42 gives "OK".
	 */
	private String getResponseDesc(int code) {
		switch (code) {
			case -2: return "FEATURE NOT SUPPORTED";
			case -1: return "SERVICE DISCONNECTED";
			case 1: return "USER CANCELED";
			case 2: return "SERVICE UNAVAILABLE";
			case 3: return "BILLING UNAVAILABLE";
			case 4: return "ITEM UNAVAILABLE";
			case 5: return "DEVELOPER ERROR";
			case 6: return "ERROR";
			case 7: return "ITEM ALREADY OWNED";
			case 8: return "ITEM NOT OWNED";
		}
		return "OK";
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The connection started in onCreate is asynchronous, so on the first start the client may
		// not be ready yet and the query is skipped.
		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// The result is null when the sign-in screen returns no data, as when backed out of.
			if (result != null && result.isSuccess()) {
				Gdx.app.log(GdxGame.TAG, "Sign-in - OK");
				setViewForPopups();
			} else {
				// A null result leaves message null, so the fallback string resource is logged
				// instead.
				String message = result == null ? null : result.getStatus().getStatusMessage();
				if (message == null || message.isEmpty()) {
					message = getString(R.string.sign_in_failure);
				}
				Gdx.app.log(GdxGame.TAG, "Sign-in failure: " + message);
			}
		}
	}

	private void setViewForPopups() {
		// Popups can only be attached for a signed-in account; without one nothing happens.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			GamesClient gamesClient = Games.getGamesClient(this, account);
			gamesClient.setViewForPopups(findViewById(android.R.id.content));
		}
	}
	
	private void startSignInIntent() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		Intent intent = signInClient.getSignInIntent();
		startActivityForResult(intent, RC_SIGN_IN);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the onStart query, so a fresh launch may ask for the history twice and report
		// the purchase to the game twice.
		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
		}
		GoogleApiAvailability play = GoogleApiAvailability.getInstance();
		// Silent sign-in runs only when Play services report SUCCESS; otherwise no sign-in is
		// tried.
		if (play.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
			Task<GoogleSignInAccount> task = signInClient.silentSignIn();
			task.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
					if (task.isSuccessful()) {
						Gdx.app.log(GdxGame.TAG, "Silent sign-in - OK");
						setViewForPopups();
					} else if (!offline) {
						offline = true;
						Gdx.app.log(GdxGame.TAG, "Run interactive sign-in");
						startSignInIntent();
					}
				}
			});
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The requested ad type is shown if loaded; otherwise the other type is shown, and
				// show is still called when neither is loaded.
				case OPEN_INTERSTITIAL:
					// 3 = interstitial, 128 = video
					if (Appodeal.isLoaded(3)) {
						Appodeal.show(AndroidLauncher.this, 3);
					} else {
						Appodeal.show(AndroidLauncher.this, 128);
					}
					break;
				case OPEN_VIDEO:
					if (Appodeal.isLoaded(128)) {
						Appodeal.show(AndroidLauncher.this, 128);
					} else {
						Appodeal.show(AndroidLauncher.this, 3);
					}
					break;
				case PURCHASE_NO_ADS:
					if (mBillingClient != null) {
						// If the connection is not ready, the user sees a toast and a reconnect
						// starts; the purchase is not retried and must be requested again.
						if (mBillingClient.isReady()) {
							BillingFlowParams flowParams =
									BillingFlowParams
											.newBuilder()
											.setSku(NO_ADS)
											.setType(BillingClient.SkuType.INAPP)
											.build();
							mBillingClient.launchBillingFlow(AndroidLauncher.this, flowParams);
						} else {
							Toast.makeText(getApplicationContext(), "Lost connection to Google Play. Try again", Toast.LENGTH_SHORT).show();
							mBillingClient.startConnection(AndroidLauncher.this);
						}
					}
					break;
				case RESTORE_PURCHASES:
					if (mBillingClient != null) {
						if (mBillingClient.isReady()) {
							mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, AndroidLauncher.this);
						} else {
							Toast.makeText(getApplicationContext(), "Lost connection to Google Play. Try again", Toast.LENGTH_SHORT).show();
							mBillingClient.startConnection(AndroidLauncher.this);
						}
					}
					break;
				case DISPLAY_ACHIEVEMENTS:
					GoogleApiAvailability play = GoogleApiAvailability.getInstance();
					if (play.isGooglePlayServicesAvailable(AndroidLauncher.this) == ConnectionResult.SUCCESS) {
						GoogleSignInAccount dispAccount = GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this);
						// With no signed-in account the sign-in screen opens instead, and the
						// achievements list is not shown after sign-in completes.
						if (dispAccount == null) {
							startSignInIntent();
						} else {
							AchievementsClient client = Games.getAchievementsClient(AndroidLauncher.this, dispAccount);
							client.getAchievementsIntent()
									.addOnSuccessListener(new OnSuccessListener<Intent>() {
										@Override
										public void onSuccess(Intent intent) {
											startActivityForResult(intent, RC_ACHIEVEMENT_UI);
										}
									});
						}
					}
					break;
				case UNLOCK_ACHIEVEMENT:
					GoogleApiAvailability achPlay = GoogleApiAvailability.getInstance();
					if (achPlay.isGooglePlayServicesAvailable(AndroidLauncher.this) == ConnectionResult.SUCCESS) {
						GoogleSignInAccount achAccount = GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this);
						// When Play services are unavailable or no one is signed in, the unlock is
						// dropped without notice.
						if (achAccount != null) {
							AchievementsClient ach = Games.getAchievementsClient(AndroidLauncher.this, achAccount);
							ach.unlock((String) msg.obj);
						}
					}
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The connection is ended and the field cleared only when the client reports ready;
		// otherwise the field keeps the client.
		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.endConnection();
			mBillingClient = null;
		}
	}

	@Override
	public void onBillingSetupFinished(int responseCode) {
		// The setup result is only logged; purchase history is not queried here but on the next
		// onStart, onResume or restore.
		Gdx.app.log(GdxGame.TAG, "onBillingSetupFinished responseCode = " + responseCode + " (" + getResponseDesc(responseCode) + ")");
	}

	@Override
	public void onBillingServiceDisconnected() {
		Gdx.app.log(GdxGame.TAG, "onBillingServiceDisconnected");
	}
}
