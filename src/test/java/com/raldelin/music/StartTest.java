/*
 * Launches the app's launcher activity under Robolectric and checks the start screen's clocks,
 * ads, purchase offer, exit paths and in-app purchase flow. Each test builds the activity through
 * launch and then clicks views or steps the lifecycle. It runs the paused main looper forward with
 * idle. It then reads the outcome from shadows: started intents, dialogs, toasts and the
 * "mysettings" preferences. Purchase results are fed back with receiveResult, so the activity's
 * result handling and the j.a.a.a checkout classes both take part.
 */
package com.raldelin.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rr.music.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit builds these fields anew for every test method, so each test reads the application and
	 * preferences of its own run.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The tests treat key "inapp" set to 1 as the paid flag: one test writes it before launch, and
	 * the purchase tests expect it after a purchase.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

	/**
	 * Set by launch and used by the clock test to pause and resume the activity.
	 */
	private ActivityController<Start> controller;

	@SuppressWarnings("unchecked")
	private Start launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<Start> launcher = (Class<Start>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, intent).setup();
		return controller.get();
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every task due by then; idle(0)
	 * runs only what is already due, such as tasks just posted.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The view must exist and be a TextView, or this throws instead of failing an assertion.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, and a null here ends in a
	 * NullPointerException rather than an assertion failure.
	 */
	private static void assertWentHome(Start start) {
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(start.isFinishing());
	}

	/**
	 * With no active network info, getActiveNetworkInfo answers null; both offline tests call this
	 * before launch.
	 */
	private static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void launchRunsClockAndShowsAdsAndOffer() throws Exception {
		Start start = launch();
		// Lets the first clock update run, after which clock1 must match two-digit groups like
		// 12:34:56, and clock2 must be a word followed by a dd-dd-dddd date.
		idle(10);
		assertTrue(text(start.getWindow().getDecorView(), R.id.clock1).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text(start.getWindow().getDecorView(), R.id.clock2).matches("\\S+ \\d\\d-\\d\\d-\\d{4}"));
		assertEquals(View.VISIBLE, start.findViewById(R.id.buys).getVisibility());
		// AdView keeps the request given to loadAd, so a non-null request shows the banner was
		// asked to load.
		assertNotNull(((AdView) start.findViewById(R.id.adView)).request);

		TextView clock = start.findViewById(R.id.clock1);
		// While the activity is paused, two seconds pass with no clock update, so the cleared text
		// stays empty; after resume, 10 ms is enough for an update.
		controller.pause();
		clock.setText("");
		idle(2000);
		assertEquals("", clock.getText().toString());
		controller.resume();
		idle(10);
		assertFalse(clock.getText().toString().isEmpty());
	}

	@Test
	public void playOpensPlayerAndStopsClock() throws Exception {
		Start start = launch();
		// Play must start MainActivity with the slide animations, and the clock must stop even
		// though the controller never pauses the activity.
		start.findViewById(R.id.playme).performClick();
		ShadowActivity shadow = shadowOf(start);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.slideinx, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slideoutx, shadow.getPendingTransitionExitAnimationResourceId());
		TextView clock = start.findViewById(R.id.clock1);
		clock.setText("");
		idle(2000);
		assertEquals("", clock.getText().toString());
	}

	@Test
	public void homeButtonLeavesToHome() throws Exception {
		Start start = launch();
		start.findViewById(R.id.button_nast1).performClick();
		assertWentHome(start);
	}

	@Test
	public void paidHidesAdsAndOfferAndExitsAtOnce() throws Exception {
		// commit writes synchronously, so the flag is stored before the activity is created.
		prefs.edit().putInt("inapp", 1).commit();
		Start start = launch();
		assertEquals(View.GONE, start.findViewById(R.id.buys).getVisibility());
		// A null request means loadAd was never called on the banner.
		assertNull(((AdView) start.findViewById(R.id.adView)).request);
		// Once paid, exit must skip the progress dialog and go home at once.
		start.findViewById(R.id.button_nast2).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertWentHome(start);
	}

	@Test
	public void exitShowsInterstitialThenGoesHome() throws Exception {
		Start start = launch();
		// Records activities destroyed while the exit runs; the test expects the activity only to
		// finish, with none destroyed.
		final List<Activity> destroyed = new ArrayList<>();
		start.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {
				destroyed.add(activity);
			}
		});
		start.findViewById(R.id.button_nast2).performClick();
		// Exit first shows a progress dialog and starts nothing while the interstitial is pending.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertNull(shadowOf(start).getNextStartedActivity());
		// Runs the tasks InterstitialAd posted for its load result and, after show, onAdClosed;
		// after these the dialog must be gone and home started.
		idle(0);
		assertFalse(progress.isShowing());
		assertWentHome(start);
		assertTrue(destroyed.isEmpty());
	}

	@Test
	public void offlineBackPressedTwiceGoesHomeAtOnce() throws Exception {
		goOffline();
		Start start = launch();
		// The first back press must neither start an activity nor finish; the second must go home
		// with no progress dialog.
		start.onBackPressed();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());
		start.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());
		assertWentHome(start);
	}

	@Test
	public void offlineOfferOnlyToasts() throws Exception {
		goOffline();
		Start start = launch();
		// Offline, the offer button must only show the in_app4 toast and open no dialog.
		start.findViewById(R.id.buys).performClick();
		assertEquals(start.getString(R.string.in_app4), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void offerShowsPriceAndSeekGateRevealsBuyPanel() throws Exception {
		Start start = launch();
		start.findViewById(R.id.buys).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		View root = offer.getWindow().getDecorView();
		// Billing's price is 2000000 micros in USD, and 2000000 / 1000000 = 2, so the expected
		// text reads "2 USD".
		assertEquals(start.getString(R.string.butt_in_app1) + " 2 USD\n" + start.getString(R.string.butt_in_app0),
				text(root, R.id.text_set1));
		SeekBar seekBar = root.findViewById(R.id.seekBar);
		// setProgress fires the change listener but no touch callbacks, so onStopTrackingTouch is
		// called by hand; released at 50, the bar must snap back to 1.
		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(1, seekBar.getProgress());
		// From 1, a jump to 73 leaves the buy panel hidden. Going back to 1 and then to 72 must
		// show it and panel_puzzle_2, and hide the bar and panel_puzzle_3.
		seekBar.setProgress(73);
		assertEquals(View.GONE, root.findViewById(R.id.bue_panel).getVisibility());
		seekBar.setProgress(1);
		seekBar.setProgress(72);
		assertEquals(View.VISIBLE, root.findViewById(R.id.bue_panel).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.panel_puzzle_2).getVisibility());
		assertEquals(View.GONE, seekBar.getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.panel_puzzle_3).getVisibility());
		root.findViewById(R.id.buttonClose).performClick();
		assertFalse(offer.isShowing());
	}

	/** Opens the offer, clicks its buy panel and answers the purchase screen that it starts. */
	private void purchase(Start start, int resultCode, Intent result) {
		// The buy panel must close the offer and start the purchase screen for result with sku
		// "sku_02". h_2.a starts it with request code 0xB1, and receiveResult hands that code
		// back, so a.n accepts the result when the activity passes it on.
		start.findViewById(R.id.buys).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_set1_in_app).performClick();
		assertFalse(offer.isShowing());
		Intent screen = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals("sku_02", screen.getStringExtra("sku"));
		shadowOf(start).receiveResult(screen, resultCode, result);
	}

	@Test
	public void cancelledAndAlreadyOwnedPurchases() throws Exception {
		Start start = launch();
		// In a.n a cancelled screen becomes response 1 and takes the listener's error path, so the
		// test expects the in_app5 toast and no paid flag.
		purchase(start, Activity.RESULT_CANCELED, null);
		assertEquals(start.getString(R.string.in_app5), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("inapp"));
		// RESULT_OK with RESPONSE_CODE 7 also takes the error path in a.n, yet for that code the
		// activity must save the paid flag and show in_app0.
		purchase(start, Activity.RESULT_OK, new Intent().putExtra(j.a.a.a.a.RESPONSE_CODE, 7));
		assertEquals(start.getString(R.string.in_app0), ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs.getInt("inapp", 0));
	}

	@Test
	public void paidPurchaseIsThankedSavedAndConsumed() throws Exception {
		Start start = launch();
		// With no RESPONSE_CODE extra getIntExtra gives 0, so a.n stores the purchase under
		// "token-1" in Billing.purchases and reports success.
		purchase(start, Activity.RESULT_OK, new Intent().putExtra(j.a.a.a.a.TOKEN, "token-1")
				.putExtra(j.a.a.a.a.ORDER_ID, "order-1"));
		assertEquals(start.getString(R.string.in_app1), ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs.getInt("inapp", 0));
		// Two toasts in all must be shown. The purchases map must be empty again, which in this
		// code only h_2.b does, by removing the purchase under its token, so the activity must
		// have consumed it.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(TimberApp.a().b().purchases.isEmpty());
	}
}
