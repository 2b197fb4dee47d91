/*
 * Runs a full-screen start screen with a one-second clock, a play button that opens MainActivity,
 * and exit paths that may show an interstitial ad before sending the user to the home screen. A
 * purchase flag stored under "inapp" in the "mysettings" preferences decides whether banner and
 * interstitial ads load and whether the buy button and billing objects are set up. The flag is
 * re-read into purchaseState before each such decision. Billing results arrive through
 * PurchaseCallback and InventoryListener, which may call consumePurchase, and their success paths
 * end in markPurchased. The dialog field is shared by the progress and promo dialogs, so every
 * dismiss call acts on whichever dialog was shown last.
 */
package com.raldelin.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rr.music.activities.MainActivity;

import j.a.a.a.g0;
import j.a.a.a.h_2;
import j.a.a.a.m;
import j.a.a.a.o0;
import j.a.a.a.s;
import j.a.a.a.w0;
import j.a.a.a.x;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class Start extends Activity implements View.OnClickListener {

	/**
	 * Opened in onCreate before any other use; every read and write of the "inapp" key goes
	 * through it.
	 */
	private SharedPreferences prefs;

		ImageView homeButton;

	ImageView exitButton;

		Button playButton;

	/**
	 * Like inventory and billingHelper, assigned only in setupBilling, which onCreate calls only
	 * while the purchase flag is 0.
	 */
	private j.a.a.a.a billingProcessor;

	private AdView bannerAd;

		AlertDialog dialog;

	private x inventory;

		InterstitialAd interstitialAd;

	private x.d_2 billingHelper;

	boolean networkAvailable;

		SeekBar seekBar;

		/**
		 * 0 means ads and buying are active and 1 means markPurchased has run; it starts at 0 and
		 * is overwritten from the "inapp" preference whenever that key exists.
		 */
		int purchaseState;
		private final InventoryListener inventoryListener = new InventoryListener();

		/**
		 * Filled by InventoryListener and shown by showPromoDialog; it stays empty if the promo
		 * dialog opens before any inventory result arrives.
		 */
		String priceText = "";

		/**
		 * Read only by PanelSeekListener to compute the position the bar resets to.
		 */
		int seekProgress;

		/**
		 * Each handled message redraws the clock and posts the next one a second later, so one
		 * message keeps the clock running until removeCallbacksAndMessages(null) clears the queue
		 * in onPause, the play button or shutdownAndReturn.
		 */
		@SuppressLint("HandlerLeak")
	private Handler clockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateClock();
			clockHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	/**
	 * Time of the first press in a back-press pair; 0 until the first press.
	 */
	private long lastBackPressTime;

	/**
	 * Time the seek bar last reached the 72 to 74 range without triggering the panel swap.
	 */
	private long lastSeekTime;

	/**
	 * Shows a transparent wait dialog while the interstitial loads; touching outside does not
	 * close it, so only the ad listener's dismiss calls remove it.
	 */
	@SuppressWarnings("all")
	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.reklama_progress, viewGroup, false);
		builder.setView(dialogView);
		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Looks up the dialog's views only after show, because dialog.findViewById finds them only
	 * once the dialog has been shown; text_set1 and seekBar are used without null checks, so the
	 * layout must contain both.
	 */
	private void showPromoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_lay2, viewGroup, false);
		builder.setView(dialogView);
		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		final TextView textView = dialog.findViewById(R.id.text_set1);
		textView.setText(priceText);
		ImageView closeButton = dialog.findViewById(R.id.buttonClose);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		LinearLayout buyButton = dialog.findViewById(R.id.btn_set1_in_app);
		if (buyButton != null) {
			buyButton.setOnClickListener(this);
		}
		// This listener replaces the one set just above, so a tap closes the prompt and then
		// starts launchPurchaseFlow.
		if (buyButton != null) {
			buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					launchPurchaseFlow();
				}
			});
		}
		// Kept in the field so it points at the bar of the most recently shown promo dialog.
		seekBar = dialog.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new PanelSeekListener());
	}

	/**
	 * Passes the purchase's f value to h_2.b inside the callback from billingProcessor.f. Success
	 * shows thanks and records the purchase; failure does so only for code 8. Both paths reload
	 * the inventory.
	 */
	private void consumePurchase(final g0 purchase) {
		billingProcessor.f(new m.c() {
			@Override
			public void a(final h_2 inventoryHelper) {
				inventoryHelper.b(purchase.f, new o0<Object>() {
					public void a(Object result) {
						showPurchaseThanks();
						loadInventory();
					}

					public void b(int code, Exception e) {
						if(code == 8){
							showPurchaseThanks();
						}
						loadInventory();
					}

					void showPurchaseThanks() {
						String thanks = getString(R.string.in_app1);
						Toast.makeText(getApplicationContext(), thanks, Toast.LENGTH_LONG).show();
						markPurchased();
					}
				});
			}
		});
	}

	/**
	 * Uses inventory and billingHelper, so it must not run before setupBilling assigns them;
	 * results go to inventoryListener.
	 */
	private void loadInventory() {
		inventory.a(billingHelper, inventoryListener);
	}

	/**
	 * Guarded because show needs a finished load; onAdLoaded is the only caller.
	 */
	private void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * While ads are active and a network is up, it blocks with the progress dialog while an
	 * interstitial loads. A failed load and a closed ad both end in goHome, so the activity
	 * finishes either way. Without a network, or after a purchase, it goes home at once.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void showAdThenGoHome() {
		if (prefs.contains("inapp")) {
			purchaseState = prefs.getInt("inapp", 0);
		}
		if (purchaseState == 0 && isNetworkAvailable()) {
			showProgressDialog();
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					dialog.dismiss();
					goHome();
				}

				public void onAdClosed() {
					dialog.dismiss();
					goHome();
				}

				public void onAdOpened() {
					dialog.dismiss();
				}

				public void onAdLoaded() {
					dialog.dismiss();
					showInterstitial();
				}

				public void onAdLeftApplication() {
					dialog.dismiss();
				}
			});
		} else {
			goHome();
		}
	}

	/**
	 * Starts the launcher with a HOME intent in a new task and finishes this activity; leaveToHome
	 * does exactly the same.
	 */
	public void goHome() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();
	}

	@SuppressLint("SourceLockedOrientationActivity")
	public void leaveToHome() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();
	}

	/**
	 * apply writes asynchronously, but later reads through prefs see 1 at once, so onCreate hides
	 * the buy button and skips ads on the next launch.
	 */
	public void markPurchased() {
		purchaseState = 1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("inapp", purchaseState);
		editor.apply();
	}

	/**
	 * Requests the item "sku_02" of type "inapp" through the object handed to the
	 * billingProcessor.f callback, with billingProcessor.k() as the last argument.
	 */
	public void launchPurchaseFlow() {
		billingProcessor.f(new m.c() {
			@Override
			public void a(h_2 inventoryHelper) {
				inventoryHelper.a("inapp", "sku_02", null, billingProcessor.k());
			}
		});
	}

	/**
	 * If the stored flag is already 1 it only rewrites it. Otherwise the promo dialog opens when
	 * isNetworkAvailable reports a connection, and a toast is shown when it does not.
	 */
	public void handleBuyClick() {
		if (prefs.contains("inapp")) {
			purchaseState = prefs.getInt("inapp", 0);
		}
		if (purchaseState == 1) {
			markPurchased();
		} else {
			networkAvailable = isNetworkAvailable();
			if (!networkAvailable) {
				Toast.makeText(this,
						getString(R.string.in_app4),
						Toast.LENGTH_LONG).show();
			} else {
				showPromoDialog();
			}
		}
	}

	/**
	 * Creates the billing objects in the order loadInventory needs: inventory comes from
	 * billingProcessor.d(), and billingHelper is set up for "inapp"/"sku_02" before the first
	 * load. Purchase results go to PurchaseCallback; the other registered callback ignores both of
	 * its events.
	 */
	@SuppressWarnings("all")
	public void setupBilling() {
		billingProcessor = m.c(this, TimberApp.a().b());
		billingProcessor.e(new m.d_2() {
			@Override
			public void b(h_2 helper, String product, boolean flag) {

			}

			@Override
			public void a(h_2 helper) {

			}
		});
		billingProcessor.i(new PurchaseCallback());
		inventory = billingProcessor.d();
		billingHelper = x.d_2.b();
		billingHelper.d();
		billingHelper.e("inapp", "sku_02");
		loadInventory();
	}

	/**
	 * Formatters use the default locale, so the weekday name follows the device language; HH gives
	 * 24-hour time such as 14:05:09.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateClock() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd-MM-yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String time = timeFormat.format(calendar.getTime());
		String date = dateFormat.format(calendar.getTime());
		((TextView) findViewById(R.id.clock1)).setText(time);
		((TextView) findViewById(R.id.clock2)).setText(date);
	}

	/**
	 * Forwards every result to billingProcessor.n without checking the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		billingProcessor.n(requestCode, resultCode, data);
	}

	/**
	 * Two presses less than 2000 ms apart exit. A press at 10000 ms stores that time; a second
	 * press at 11500 ms is 1500 ms later and calls shutdownAndReturn, while one at 12500 ms
	 * becomes the new first press instead.
	 */
	@Override
	public void onBackPressed() {
		if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
			shutdownAndReturn();
		} else {
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_nast1:
				leaveToHome();
				break;
			case R.id.button_nast2:
				shutdownAndReturn();
				break;
			// The flag is re-read, so a purchase completed since onCreate suppresses the promo.
			case R.id.buys:
				if (prefs.contains("inapp")) {
					purchaseState = prefs.getInt("inapp", 0);
				}
				if (purchaseState == 0) {
					handleBuyClick();
				}
				break;
			// Stops the clock before leaving, so it does not keep ticking behind MainActivity.
			case R.id.playme:
				clockHandler.removeCallbacksAndMessages(null);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(R.anim.slideinx, R.anim.slideoutx);
				break;
		}
	}

	/**
	 * Loads preferences before anything reads purchaseState, then wires the buttons and starts the
	 * clock with a 10 ms first tick. The flag is read twice: the first read gates banner ads and
	 * the second gates the buy button and setupBilling.
	 */
	@SuppressWarnings("all")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		final int sdkInt = android.os.Build.VERSION.SDK_INT;
		if (sdkInt >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(4098);
		}
		setContentView(R.layout.main);
		exitButton = findViewById(R.id.button_nast2);
		homeButton = findViewById(R.id.button_nast1);
		playButton = findViewById(R.id.playme);
		exitButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		clockHandler.sendEmptyMessageDelayed(0, 10);
		if (sdkInt >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
		}
		if (prefs.contains("inapp")) {
			purchaseState = prefs.getInt("inapp", 0);
		}
		if (purchaseState == 0) {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus status) {
				}
			});
			bannerAd = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);
		}
		ImageView buysButton = findViewById(R.id.buys);
		buysButton.setOnClickListener(this);
		if (prefs.contains("inapp")) {
			purchaseState = prefs.getInt("inapp", 0);
		}
		if (purchaseState == 0) {
			buysButton.setVisibility(View.VISIBLE);
			setupBilling();
		} else {
			buysButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the clock loop while paused; onResume posts a new first tick.
	 */
	@Override
	public void onPause() {
		super.onPause();
		clockHandler.removeCallbacksAndMessages(null);
	}

	@SuppressWarnings("all")
	@Override
	public void onResume() {
		super.onResume();
		clockHandler.sendEmptyMessageDelayed(0, 10);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			if (w != null) {
				View decorView = w.getDecorView();
				if (decorView != null) {
					decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? 5126 : 4102);
				}
			}
		}
	}

	/**
	 * True only with an active network that is both available and connected; any exception thrown
	 * on the way yields false.
	 */
	public boolean isNetworkAvailable() {
		boolean result = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
				result = true;
			}

		} catch (Exception ignored) {
		}
		return result;
	}

	/**
	 * Stops the clock before the ad-or-home step, which finishes the activity.
	 */
	public void shutdownAndReturn() {
		clockHandler.removeCallbacksAndMessages(null);
		clockHandler.removeCallbacksAndMessages(null);
		showAdThenGoHome();
	}

	/**
	 * Receives purchase outcomes once setupBilling registers it. Error 1 shows the in_app5 toast,
	 * and error 7 shows in_app0 and records the purchase flag. Every error and every success
	 * reloads the inventory.
	 */
	private class PurchaseCallback extends s<g0> {

		@Override
		public void b(int errorCode, Exception error) {
			if (errorCode == 1) {
				String text = getString(R.string.in_app5);
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
			if (errorCode == 7) {
				showPurchaseError();
			}
			loadInventory();
		}

		@Override
		public void a(g0 purchase) {
			showPurchaseThanks();
			loadInventory();
		}

		private void showPurchaseThanks() {
			String thanks = getString(R.string.in_app1);
			Toast.makeText(getApplicationContext(), thanks, Toast.LENGTH_SHORT).show();
			markPurchased();
		}

		private void showPurchaseError() {
			String error = getString(R.string.in_app0);
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			markPurchased();
		}
	}

	/**
	 * Returns early when the "inapp" group's b flag is false. Each entry rebuilds priceText, so
	 * the last entry's price is what the promo shows, but the purchase check always uses entry 0;
	 * a purchased entry with a non-null f is passed to consumePurchase.
	 */
	private class InventoryListener implements x.a {

		@SuppressWarnings("StringConcatenationMissingWhitespace")
		@Override
		public void a(final x.c result) {
			x.b inventory = result.m("inapp");
			if (!inventory.b) {
				return;
			}
			for (w0 skuDetail : inventory.c()) {
				String text = getString(R.string.butt_in_app1);
				String format = getString(R.string.butt_in_app0);
				// The first %s gets c.a divided by 1000000 and the second gets c.b, between two
				// string resources separated by a line break.
				priceText = String.format(Locale.US, text + " %s %s" + "\n" + format, skuDetail.c.a / 1000000, skuDetail.c.b);
				final int tapToPayItemIndex = 0;
				w0 sku = inventory.c().get(tapToPayItemIndex);
				inventory.f(sku);
				g0 purchase = inventory.b(sku, g0.a.PURCHASED);
				if (purchase != null) {
					Log.i(InventoryListener.class.toString(), String.format(Locale.US, "Куплено - SKU: id = %s", sku.a));
					if (purchase.f != null) {
						Log.i(InventoryListener.class.toString(),
								String.format(Locale.US, "Необходимо потребить товар - SKU: id = %s, token = %s, Google Wallet Order ID = %s, payload = %s", sku.a, purchase.f, purchase.b != null ? purchase.b : "null", purchase.e));
						consumePurchase(purchase);
					}
				}
			}
		}
	}

	private class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * On release the bar moves to seekProgress - 1 but never below 1: with seekProgress at its
		 * initial 0 this gives -1, so the bar is set to 1.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			SeekBar seekBar = dialog.findViewById(R.id.seekBar);
			int progress = seekProgress - 1;
			seekBar.setProgress(progress > 1 ? progress : 1);
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}

		/**
		 * Reaching 72, 73 or 74 twice within 2000 ms swaps the panels, showing bue_panel and
		 * panel_puzzle_2 and hiding the bar and panel_puzzle_3. A first hit, or one after a longer
		 * gap, only records the time; while lastSeekTime is still 0, the first hit always takes
		 * that branch.
		 */
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (progress == 72 || progress == 73 || progress == 74) {
				if ((System.currentTimeMillis() - lastSeekTime) < 2000) {
					dialog.findViewById(R.id.bue_panel).setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.seekBar).setVisibility(View.GONE);
					dialog.findViewById(R.id.panel_puzzle_3).setVisibility(View.GONE);
					dialog.findViewById(R.id.panel_puzzle_2).setVisibility(View.VISIBLE);
				} else {
					lastSeekTime = System.currentTimeMillis();
				}
			}
		}

	}

}
