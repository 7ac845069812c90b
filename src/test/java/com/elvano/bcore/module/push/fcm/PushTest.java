/*
 * Drives the FCM module end to end under Robolectric and checks what reaches the game in the
 * "Unity" log and the module's own progress in the "BCore" log. One PushServer, started once for
 * the class, records the read and bind requests. The tests poll its maps because those requests
 * arrive from background threads. FcmImpl keeps its state in static fields that carry over from
 * test to test, so each test sets what it relies on or uses fresh message and user ids.
 */
package com.elvano.bcore.module.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elvano.Logs;
import com.elvano.sun1.MainActivity;
import com.elvano.sun1.R;
import com.google.firebase.messaging.RemoteMessage;

import example.service.push.PushServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The push module: FCM messages, the module as its host drives it, local notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Every request the server records must carry this sign, because every test uses the same app
	 * id and key.
	 */
	private static final String SIGN = "a1877f91532c85448a16cbd2478f7422"; // MD5 of "a1" + "k1"
	/**
	 * Text the Unity log puts before each message that MainActivity.androidCallUnity sends to the
	 * game.
	 */
	private static final String TO_GAME = "UGameManager.DeviceCallUnity: ";
	/**
	 * Shared by all tests, so its maps only grow; tests use fresh keys or compare sizes before and
	 * after.
	 */
	private static PushServer server;
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PushServer.start();
	}

	@Before
	public void attachModule() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Attaching with this config string is what sets FcmImpl.appid and appkey to a1 and k1, as
		// the launch test checks.
		FcmImpl.getInstance().attachBaseContext(app, app, "{\"appid\":\"a1\",\"appkey\":\"k1\"}");
	}

	/**
	 * Polls every 100 ms, for up to ten seconds, until the background request for the key has been
	 * recorded, then returns that request's parameters.
	 */
	private static Map<String, String> waitFor(Map<String, Map<String, String>> kept, String key) throws Exception {
		for (int i = 0; i < 100 && !kept.containsKey(key); i++) {
			Thread.sleep(100);
		}
		assertTrue(key + " reached the server", kept.containsKey(key));
		return kept.get(key);
	}

	/**
	 * Builds the intent the game is opened with: a message id, and the extra JSON that the game
	 * receives as its data.
	 */
	private static Intent launch(String msgId, String extra) {
		Bundle extras = new Bundle();
		extras.putString("msgid", msgId);
		extras.putString("extra", extra);
		return new Intent(Intent.ACTION_MAIN).putExtras(extras);
	}

	private static List<Notification> notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * The gcm.n entries give the message a notification part with this title and body. Without an
	 * action, tapping that notification opens the game.
	 */
	private static RemoteMessage message(String msgId, String action) {
		Bundle data = new Bundle();
		data.putString("msgid", msgId);
		data.putString("extra", "{\"gift\":\"gold\"}");
		if (action != null) {
			data.putString("action", action);
		}
		data.putString("gcm.n.e", "1");
		data.putString("gcm.n.title", "News " + msgId);
		data.putString("gcm.n.body", "Read " + msgId);
		return new RemoteMessage(data);
	}

	@Test
	public void fcmDataReachesTheGameAndIsReportedRead() throws Exception {
		// Clearing the user id shows that a read is reported even before any user is bound; the
		// server then receives the text "null" as the user id.
		FcmImpl.osdkUserId = null;
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(message("m-fcm", null));
		// The message's extra JSON arrives as a nested "data" object, not as a quoted string.
		assertTrue(Logs.of("Unity"), Logs.of("Unity").contains(TO_GAME + "{\"data\":{\"gift\":\"gold\"},\"msg\":\"receive push\",\"code\":1}"));
		Map<String, String> read = waitFor(server.readMessages, "m-fcm");
		assertEquals("null", read.get("user_id"));
		assertEquals("a1", read.get("app_id"));
		assertEquals(SIGN, read.get("sign"));
		// Waits for the module's log of the server's reply, because the read report completes on
		// another thread.
		Logs.waitFor("BCore", "sendMsgRead callback:success:message read");
	}

	@Test
	public void fcmNotificationsOpenTheUrlOrTheGame() throws Exception {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(message("m-web", "{\"type\":\"web\",\"url\":\"https://example.com/news\"}"));
		// Two messages without an action give two notifications, and each of them must still
		// launch the game when tapped.
		service.onMessageReceived(message("m-app", null));
		service.onMessageReceived(message("m-app2", null));

		List<Notification> shown = notifications(service);
		assertEquals(3, shown.size());
		assertEquals("News m-web", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read m-web", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		// An action of type web makes the tap open the URL in a VIEW intent instead of the game.
		Intent web = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("https://example.com/news"), web.getData());
		Intent game = shadowOf(shown.get(1).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		// Each tap must start an activity, so two queued starts are expected below.
		shown.get(1).contentIntent.send();
		shown.get(2).contentIntent.send();
		assertEquals(game.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
		assertEquals(game.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void hostDrivesTheModuleFromLaunchToBinding() throws Exception {
		// appid and appkey come from attachModule's config string; gameid is not part of that
		// string.
		assertEquals("a1", FcmImpl.appid);
		assertEquals("k1", FcmImpl.appkey);
		assertEquals("1001", FcmImpl.gameid);

		Intent intent = launch("m-launch", "{\"reward\":5}");
		// A web action on the launch intent is opened as soon as init runs.
		intent.putExtra("action", "{\"type\":\"web\",\"url\":\"https://example.com/event\"}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		FcmImpl push = FcmImpl.getInstance();
		push.init(activity, null);
		assertEquals(Uri.parse("https://example.com/event"), shadowOf(activity).getNextStartedActivity().getData());
		push.registerPush(Collections.singletonMap("lang", "en"));
		assertEquals("en", FcmImpl.lang);
		assertTrue(Logs.of("Unity"), Logs.of("Unity").contains(TO_GAME + "{\"data\":{\"reward\":5},\"msg\":\"receive push\",\"code\":1}"));

		// Binding a user is what reports the launch message as read, with that user's id. Without
		// a push token, binding only logs that Google Play may not be supported.
		push.bindUser(Collections.singletonMap("osdk_user_id", "u-launch"));
		Map<String, String> read = waitFor(server.readMessages, "m-launch");
		assertEquals("u-launch", read.get("user_id"));
		assertEquals(SIGN, read.get("sign"));
		assertTrue(Logs.of("BCore").contains("token==null,maybe do not support google play"));

		// A later intent delivered to the running game goes through onNewIntent and reaches the
		// game in the same way.
		push.onNewIntent(launch("m-new", "{\"next\":2}"));
		assertTrue(Logs.of("Unity"), Logs.of("Unity").contains(TO_GAME + "{\"data\":{\"next\":2},\"msg\":\"receive push\",\"code\":1}"));
	}

	@Test
	public void userWithoutIdIsNotBound() {
		// Counting the server's reads before and after the call shows that an empty id sends
		// nothing.
		int reads = server.readMessages.size();
		FcmImpl.getInstance().bindUser(Collections.singletonMap("osdk_user_id", ""));
		assertTrue(Logs.of("BCore").contains("bind user failed, osdk_user_id is empty"));
		assertEquals(reads, server.readMessages.size());
	}

	@Test
	public void tokenIsBoundOnTheServer() throws Exception {
		// The arguments are appkey, appid, token, user, game id and language, as the assertions
		// below show.
		FcmUtils.sendBindHttp("k1", "a1", "tok-1", "u-bind", "1001", "en");
		Map<String, String> bound = waitFor(server.boundTokens, "u-bind");
		assertEquals("tok-1", bound.get("token"));
		assertEquals("1001", bound.get("game_id"));
		assertEquals("en", bound.get("lang"));
		assertEquals(SIGN, bound.get("sign"));
		Logs.waitFor("BCore", "sendToken callback:success:token bound");

		// With a null token and language, the server's refusal is what gets logged, and no binding
		// is kept for the user.
		FcmUtils.sendBindHttp("k1", "a1", null, "u-none", "1001", null);
		Logs.waitFor("BCore", "sendToken callback:failed:missing token");
		assertFalse(server.boundTokens.containsKey("u-none"));
	}

	@Test
	public void localNotificationFiresAndLaunchesTheGameWithItsData() throws Exception {
		// A fire time one minute ahead keeps the alarm pending, so the test fires it by hand.
		long fireDate = System.currentTimeMillis() + 60000;
		// Id 7 becomes the notification id, the JSON becomes the tap's extra and fireDate becomes
		// the alarm time; the true flag goes with the sound checked below.
		NotifyUtils.orderNotification(app, new NotifyEntity(7, "Daily", "Come back", true, "{\"day\":1}", fireDate));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// An RTC alarm fires at the wall-clock time it was given and does not wake the device.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(fireDate, alarm.triggerAtTime);

		// Firing the alarm starts NotifyService with the entity's data; the service is then built
		// from that same intent and run by hand.
		alarm.operation.send();
		Intent fired = shadowOf(app).getNextStartedService();
		NotifyService service = Robolectric.buildService(NotifyService.class, fired).create().get();
		service.onStartCommand(fired, 0, 1);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Daily", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(shown.sound);

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// A local notification carries msgid "-1". Binding a user later logs this as a null
		// message id and never reports it to the server.
		assertEquals("-1", tap.getStringExtra("msgid"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		FcmImpl.getInstance().init(activity, null);
		FcmImpl.getInstance().registerPush(Collections.singletonMap("lang", "en"));
		assertTrue(Logs.of("Unity"), Logs.of("Unity").contains(TO_GAME + "{\"data\":{\"day\":1},\"msg\":\"receive push\",\"code\":1}"));
		FcmImpl.getInstance().bindUser(Collections.singletonMap("osdk_user_id", "u-local"));
		assertTrue(Logs.of("BCore").contains("MessageRead  msgId=null"));
		assertFalse(server.readMessages.containsKey("-1"));
	}

	@Test
	public void eachLocalNotificationFiresAndOpensWithItsOwnData() throws Exception {
		// Both alarms fire at the same moment, so only the ids tell the two entities apart.
		long fireDate = System.currentTimeMillis() + 60000;
		NotifyUtils.orderNotification(app, new NotifyEntity(7, "Daily", "Come back", false, "{\"day\":1}", fireDate));
		NotifyUtils.orderNotification(app, new NotifyEntity(9, "Weekly", "Chest ready", false, "{\"week\":1}", fireDate));
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		// One service instance handles both starts, as the system would when the service is
		// already running.
		NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
			alarm.operation.send();
			service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Daily", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Weekly", shadowOf(manager).getNotification(9).extras.getString(Notification.EXTRA_TITLE));

		// Tapping each notification in turn shows that the second notification did not overwrite
		// the first one's extra.
		shadowOf(manager).getNotification(7).contentIntent.send();
		assertEquals("{\"day\":1}", shadowOf(app).getNextStartedActivity().getStringExtra("extra"));
		shadowOf(manager).getNotification(9).contentIntent.send();
		assertEquals("{\"week\":1}", shadowOf(app).getNextStartedActivity().getStringExtra("extra"));
	}

	@Test
	public void incompleteEntityOrMissingIntentShowsNothing() {
		// A null title makes the entity incomplete, so no alarm is set.
		NotifyUtils.orderNotification(app, new NotifyEntity(8, null, "Come back", false, "{}", 1L));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(Logs.of("BCore").contains("NotifyEntity has field is empty"));

		// A null intent, such as the system may pass when it restarts a service, must be logged
		// and must show no notification.
		Robolectric.buildService(NotifyService.class).create().get().onStartCommand(null, 0, 1);
		assertTrue(Logs.of("BCore").contains("local service error"));
		assertTrue(notifications(app).isEmpty());
	}

	@Test
	public void helpersCheckTextEntitiesAndFindTheLauncher() {
		// isTextEmpty is true when the varargs array is null or when any one of its strings is
		// empty.
		assertTrue(FcmUtils.isTextEmpty("a", ""));
		assertTrue(FcmUtils.isTextEmpty((String[]) null));
		assertFalse(FcmUtils.isTextEmpty("a", "b"));
		// checkEntityIsEmpty is true for a filled entity and false for a blank one, so true means
		// the entity can be used.
		assertTrue(FcmUtils.checkEntityIsEmpty(new NotifyEntity(1, "t", "c", false, "{}", 1L)));
		assertFalse(FcmUtils.checkEntityIsEmpty(new NotifyEntity()));
		assertEquals(MainActivity.class, FcmUtils.getLauncherActivity(app));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An empty URL is refused with a log line and starts no activity.
		FcmUtils.openUrl(activity, "");
		assertTrue(Logs.of("BCore").contains("no url be recevied"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void resourcesAreFoundByName() {
		// A lookup by name gives 0 for an unknown name instead of throwing.
		assertEquals(R.drawable.checkpermission, ResourceUtils.getDrawableId(app, "checkpermission"));
		assertEquals(0, ResourceUtils.getDrawableId(app, "no_such_picture"));
		assertNotEquals(0, ResourceUtils.getColorId(app, "notification_action_color_filter"));
		assertEquals(0, ResourceUtils.getColorId(app, "no_such_colour"));
	}
}
