/*
 * Follows the rate reminder from start to finish. The first stop of MainActivity schedules a
 * two-hour alarm aimed at NotificationReceiver. The alarm posts a rate notification when online,
 * or sets show_notif when offline so a later connectivity broadcast can post it. Tapping the
 * notification leads MainActivity to KRateActivity. All fields share one application, with its
 * alarm shadow and its default preferences.
 */
package com.beltanor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The rate reminder from the alarm to the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms.
	 */
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Checks the earliest pending alarm, which getNextScheduledAlarm also removes. The trigger
	 * must lie within one minute below two hours from now, which leaves room for time spent before
	 * the check. For example, an alarm set 7,200,000 ms ahead and checked 150 ms later gives
	 * 7,199,850, inside (7,140,000, 7,200,000].
	 */
	private void assertReminderScheduled() {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > TWO_HOURS - 60000 && ahead <= TWO_HOURS);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("com.ramesh.alarm.ACTION", fired.getAction());
	}

	/**
	 * Stopping the screen schedules the alarm. Sending its PendingIntent delivers the broadcast,
	 * and idling the looper lets the receiver run before notifications are read.
	 */
	private void fireAlarm() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		alarms.getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void sendConnected() {
		// Sends the connectivity-change broadcast with a connected Wi-Fi NetworkInfo extra, then
		// idles the looper so receivers handle it.
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void firstStopSchedulesReminderOnce() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		assertReminderScheduled();
		// has_shown_notif records that the reminder was scheduled, so the restart below must not
		// schedule another one.
		assertTrue(prefs.getBoolean("has_shown_notif", false));

		main.restart().resume().pause().stop();
		// The alarm was consumed above, so null means the second stop added none.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void alarmOnlinePostsRateNotification() throws Exception {
		fireAlarm();
		assertEquals(1, notifications().size());
		Notification note = notifications().get(0);
		assertEquals(app.getString(R.string.app_name), note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Please rate this theme", note.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void alarmOfflineDefersUntilConnected() throws Exception {
		goOffline();
		fireAlarm();
		assertEquals(0, notifications().size());
		// Offline, the alarm posts nothing and stores show_notif as true. The connected broadcast
		// then posts the notification and stores the flag as false, since the default read here is
		// true.
		assertTrue(prefs.getBoolean("show_notif", false));

		sendConnected();
		assertEquals(1, notifications().size());
		assertFalse(prefs.getBoolean("show_notif", true));
	}

	@Test
	public void connectedWithoutDeferredReminderPostsNothing() {
		// With no stored show_notif flag, a connected broadcast alone must post nothing.
		sendConnected();
		assertEquals(0, notifications().size());
	}

	@Test
	public void tappedNotificationOpensRatePromptOnce() throws Exception {
		fireAlarm();
		// The tap intent carries notification_received. MainActivity opens KRateActivity on the
		// first window focus, not during setup, and only once: losing and regaining focus starts
		// nothing more.
		notifications().get(0).contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertTrue(tapped.getBooleanExtra("notification_received", false));

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapped).setup();
		main.windowFocusChanged(true);
		assertEquals(KRateActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		main.windowFocusChanged(false).windowFocusChanged(true);
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void ratePromptButtons() {
		// Later must finish and reschedule the reminder, Never must finish with no alarm, and Yes
		// must finish after starting Service_anim.
		KRateActivity later = Robolectric.buildActivity(KRateActivity.class).setup().get();
		later.findViewById(R.id.btnLater).performClick();
		assertTrue(later.isFinishing());
		assertReminderScheduled();

		KRateActivity never = Robolectric.buildActivity(KRateActivity.class).setup().get();
		never.findViewById(R.id.btnNever).performClick();
		assertTrue(never.isFinishing());
		// Later's alarm was already consumed by assertReminderScheduled, so null means Never
		// scheduled none.
		assertNull(alarms.getNextScheduledAlarm());

		KRateActivity yes = Robolectric.buildActivity(KRateActivity.class).setup().get();
		yes.findViewById(R.id.btnYes).performClick();
		assertTrue(yes.isFinishing());
		assertEquals(Service_anim.class.getName(), shadowOf(yes).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void keyboardThemeReceiverIsDeclared() throws Exception {
		// getReceiverInfo throws NameNotFoundException when the receiver is not declared, which
		// fails the test.
		app.getPackageManager().getReceiverInfo(new ComponentName(app, KeyboardThemeReceiver.class), 0);
	}
}
