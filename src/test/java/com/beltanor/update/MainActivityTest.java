/*
 * Drives MainActivity, KDownloadActivity, the wallpaper screen and Service_anim under Robolectric
 * and checks the intents each button starts. Whether the keyboard package is registered in the
 * shadow package manager decides whether Apply and More reach the keyboard or the download screen.
 * A custom WallpaperManager shadow records the resource set. Connectivity decides what the back
 * key does.
 */
package com.beltanor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen and what its buttons and back key open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Package that Apply and More look for; the download screen's store link must point to it too.
	 */
	private static final String KEYBOARD = "com.themejunky.beltanor";

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Registers an activity with a MAIN/LAUNCHER filter for KEYBOARD in the shadow package
	 * manager. Tests that skip this see no keyboard installed.
	 */
	private void installKeyboard() {
		ComponentName main = new ComponentName(KEYBOARD, KEYBOARD + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/**
	 * Returns null when the click started no activity. getNextStartedActivity removes the intent
	 * it returns, so two clicks in a row each get their own intent.
	 */
	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsButtonsAndBanner() {
		MainActivity activity = launch();
		assertEquals("Apply", ((Button) activity.findViewById(R.id.apply)).getText().toString());
		assertEquals("Rate", ((Button) activity.findViewById(R.id.rate)).getText().toString());
		assertEquals("More themes", ((Button) activity.findViewById(R.id.more)).getText().toString());
		assertEquals("Wallpapers", ((Button) activity.findViewById(R.id.wallp)).getText().toString());
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.adsLayout);
		// The banner must be the first child of adsLayout.
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void applyAndMoreLaunchInstalledKeyboardWithTheirExtras() {
		installKeyboard();
		MainActivity activity = launch();
		String theme = activity.getString(R.string.keyboard_theme_name);

		Intent apply = click(activity, R.id.apply);
		assertEquals(KEYBOARD, apply.getComponent().getPackageName());
		assertTrue(apply.getBooleanExtra("installed", false));
		assertEquals(theme, apply.getStringExtra("theme_name"));

		Intent more = click(activity, R.id.more);
		assertEquals(KEYBOARD, more.getComponent().getPackageName());
		assertTrue(more.getBooleanExtra("online", false));
		assertEquals(theme, more.getStringExtra("theme_name"));
		// More marks its intent online and passes theme_type 2, where Apply marks its intent
		// installed.
		assertEquals(2, more.getIntExtra("theme_type", 0));
	}

	@Test
	public void applyAndMoreWithoutKeyboardOpenDownloadScreen() {
		MainActivity activity = launch();
		// With no keyboard registered, both buttons fall back to KDownloadActivity.
		assertEquals(KDownloadActivity.class.getName(), click(activity, R.id.apply).getComponent().getClassName());
		assertEquals(KDownloadActivity.class.getName(), click(activity, R.id.more).getComponent().getClassName());
	}

	@Test
	public void downloadScreenYesOpensKeyboardStorePageAndCancelCloses() {
		KDownloadActivity yes = Robolectric.buildActivity(KDownloadActivity.class).setup().get();
		// Yes must open the keyboard's store page and show the install toast. Cancel is then
		// checked on a second instance built fresh.
		Intent store = click(yes, R.id.btnYes);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + KEYBOARD, store.getDataString());
		assertEquals("Press Install to get Keyboard Plus", ShadowToast.getTextOfLatestToast());

		KDownloadActivity cancel = Robolectric.buildActivity(KDownloadActivity.class).setup().get();
		cancel.findViewById(R.id.btnCancel).performClick();
		assertTrue(cancel.isFinishing());
	}

	@Test
	public void rateOpensOwnStorePageThroughServiceAnim() {
		MainActivity activity = launch();
		activity.findViewById(R.id.rate).performClick();
		// Rate starts a service rather than an activity, so the test runs that service by hand
		// with the captured intent.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(Service_anim.class.getName(), started.getComponent().getClassName());

		// startCommand passes flags 0 and start id 1. The service starts the store page from its
		// own context, so the intent is read from the application shadow, not the activity's.
		ServiceController<Service_anim> service = Robolectric.buildService(Service_anim.class, started).create().startCommand(0, 1);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.beltanor.update", store.getDataString());
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/**
	 * Robolectric 4.18.1's own ShadowWallpaperManager names an SDK 36 class and cannot be loaded on
	 * SDK 35, so this one records the resource that is set.
	 */
	@Implements(WallpaperManager.class)
	public static class RecordingWallpaperManager {
		/**
		 * Static because Robolectric creates the shadow instance and the test has no handle on it.
		 */
		static int resource;

		/**
		 * The activity calls one-argument setResource, which forwards to this two-argument form,
		 * so this shadow catches it. Any nonzero return value is enough here.
		 */
		@Implementation
		protected int setResource(int resid, int which) {
			resource = resid;
			return 1;
		}
	}

	/**
	 * Finds the page fragment by the tag android:switcher:<pager id>:<position>, the form
	 * FragmentPagerAdapter gives its pages. Child 0 of the page's LinearLayout is the ImageView,
	 * and the method returns the drawable resource that view was created from.
	 */
	private int pageImage(wallpaper screen, int position) {
		LinearLayout page = (LinearLayout) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		return shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@Config(shadows = RecordingWallpaperManager.class)
	public void wallpapersShowEightPagesAndSetTheOneShown() {
		// Opens the wallpaper screen with the intent the Wallpapers button started.
		Intent open = click(launch(), R.id.wallp);
		ActivityController<wallpaper> controller = Robolectric.buildActivity(wallpaper.class, open).setup();
		wallpaper screen = controller.get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());

		pager.setCurrentItem(3);
		// Runs pending main-looper work so page 3, the fourth wallpaper, exists before it is
		// looked up.
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.default_wallpaper_4_small, pageImage(screen, 3));

		screen.findViewById(R.id.btnSet).performClick();
		assertEquals(R.drawable.default_wallpaper_4_small, RecordingWallpaperManager.resource);
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		// recreate() destroys and rebuilds the activity. Page 3 must show the same image once the
		// fragments are restored.
		screen = controller.recreate().get();
		assertEquals(R.drawable.default_wallpaper_4_small, pageImage(screen, 3));
	}

	@Test
	public void backOnlineShowsBubbleThenLeaves() {
		MainActivity activity = launch();
		// Online, the first back press shows the bubble and keeps the screen open; a second back
		// press finishes it.
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingBubbleFinishesScreen() {
		MainActivity activity = launch();
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().dismiss();
		// Dialog dismiss listeners run through a main-looper message, so the looper is idled
		// before checking that closing the bubble finished the screen.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOfflineLeavesAtOnce() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline. It is set before launch so it holds for the whole
		// test.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was created in this test.
		assertTrue(dialog == null || !dialog.isShowing());
	}
}
