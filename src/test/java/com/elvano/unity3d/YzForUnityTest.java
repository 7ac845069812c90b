/*
 * Calls YzForUnity's static methods and reads two logs through Logs.of. "SuperSDK" holds the SDK
 * calls in SuperSdkOpenApi.log's name(args) form, and "Unity" holds the messages to the game as
 * object.method followed by a JSON answer carrying tag, code and msg. Before each test, launch
 * builds a MainActivity, names GameManager.OnSdkCallback as the receiver and calls setReceive. A
 * test that needs the state from before the game confirmed restores it through setStatic.
 */
package com.elvano.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.elvano.Logs;
import com.elvano.sun1.MainActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's calls to the publisher's SDK, through YzForUnity as MainActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
public class YzForUnityTest {

	private static final String TO_GAME = "GameManager.OnSdkCallback: ";
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		YzForUnity.setGameObject("GameManager", "OnSdkCallback");
		YzForUnity.setReceive();
	}

	private static String sdk() {
		return Logs.of("SuperSDK");
	}

	private static String game() {
		return Logs.of("Unity");
	}

	/**
	 * Quoting makes the braces and quotes in JSON match literally. The limit of -1 keeps trailing
	 * empty pieces, so a match at the very end still counts: "abab" split on "ab" gives three
	 * pieces, which makes 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = YzForUnity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void startUpResultIsRelayedUntilTheGameConfirms() throws Exception {
		// launch has already confirmed receipt, so the flag is cleared and the receiver removed
		// before a second activity re-runs the start-up. With no receiver, the version-check
		// answer must not reach the game.
		setStatic("isReceiveCallBack", false);
		YzForUnity.setGameObject(null, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(300);
		assertFalse(game(), game().contains("checkVersion"));

		YzForUnity.setGameObject("GameManager", "OnSdkCallback");
		// Carries the values the SDK's init passes to OnCheckVersionCallback: code 1, "no new
		// version" and type 0.
		String checkVersion = TO_GAME + "{\"tag\":\"checkVersion\",\"code\":1,\"msg\":\"no new version\",\"type\":0}";
		Logs.waitFor("Unity", checkVersion);
		Thread.sleep(350);
		// After a further 350 ms at least two copies must have arrived, so the answer keeps being
		// sent while it is unconfirmed.
		assertTrue(game(), count(game(), checkVersion) >= 2);

		YzForUnity.setReceive();
		Thread.sleep(200);
		// The count is taken after a pause and compared with the count 300 ms later. The test
		// therefore only requires resending to stop after setReceive, not at that instant.
		int sent = count(game(), checkVersion);
		Thread.sleep(300);
		assertEquals(sent, count(game(), checkVersion));
	}

	@Test
	public void gameDataIsKeptAsTextAndTravelsWithTheCalls() {
		YzForUnity.setGameData("{\"serverId\":7,\"accountId\":\"acc\",\"serverName\":\"S7\",\"roleId\":\"r1\","
				+ "\"roleLevel\":12,\"roleName\":\"Hero\",\"loginData\":\"ld\",\"vip\":3}");
		// A cut-off JSON must leave the earlier data in place, so roleLevel stays 12.
		YzForUnity.setGameData("{\"roleLevel\":13,");
		// Numbers arrive as text because GameData stores strings. The order follows its
		// LinkedHashMap's insertion order, so it depends on the order in which YzForUnity fills
		// the fields. pay logs a type of 0 between the zone and the data.
		String data = "GameData{serverId=7, accountId=acc, serverName=S7, roleId=r1, roleLevel=12, roleName=Hero, "
				+ "loginData=ld, vip=3}";
		YzForUnity.onEnterGame();
		YzForUnity.logout();
		YzForUnity.pay(6, "p", "n", "d", "cp", "url", "other", "z");
		assertTrue(sdk(), sdk().contains("onEnterGame(" + data + ")"));
		assertTrue(sdk(), sdk().contains("logout(" + data + ")"));
		assertTrue(sdk(), sdk().contains("pay(6, p, n, d, cp, url, other, z, 0, " + data + ")"));
	}

	@Test
	public void signInAnswersReachTheGame() {
		YzForUnity.login();
		YzForUnity.loginMode2();
		assertTrue(YzForUnity.isGuest());
		YzForUnity.upgradeGuest();
		String uid = YzForUnity.getDeviceUUID();
		// The login answer carries the uid from getDeviceUUID, which the SDK keeps once it has
		// made one, so the two values match.
		assertTrue(game(), game().contains(TO_GAME + "{\"tag\":\"login\",\"code\":1,\"msg\":\"guest login success, uid " + uid + "\"}"));
		assertTrue(game(), game().contains(TO_GAME + "{\"tag\":\"loginMode2\",\"code\":1,"));
		assertTrue(game(), game().contains(TO_GAME + "{\"tag\":\"upgradeGuest\",\"code\":1,\"msg\":\"upgrade guest finished\"}"));
	}

	@Test
	public void logoutReachesTheGameAtOnce() {
		YzForUnity.logout();
		assertTrue(game(), game().contains(TO_GAME + "{\"tag\":\"logout\",\"code\":1,\"msg\":\"logout success\",\"type\":1}"));
		assertEquals(1, YzForUnity.getLogoutType());
	}

	@Test
	public void logoutWithoutReceiverIsKeptUntilOneIsSet() throws Exception {
		YzForUnity.setGameObject(null, null);
		YzForUnity.logout();
		Thread.sleep(200);
		// Without a receiver, nothing about logout may reach the game. The held answer must then
		// arrive at the receiver named later.
		assertFalse(game(), game().contains("logout"));
		YzForUnity.setGameObject("Late", "OnLogout");
		Logs.waitFor("Unity", "Late.OnLogout: {\"tag\":\"logout\",\"code\":1,\"msg\":\"logout success\",\"type\":1}");
	}

	@Test
	public void payGivesTheOrderIdThenTheUnpaidAnswer() {
		// The int overload logs 6 and the float overload logs 0.99.
		YzForUnity.pay(6, "gem", "Gems", "60 gems", "cp-1", "https://cb", "", "z1");
		YzForUnity.pay(0.99f, "gem", "Gems", "60 gems", "cp-2", "https://cb", "", "z1");
		assertTrue(sdk(), sdk().contains("pay(6, gem, Gems, 60 gems, cp-1, https://cb, , z1, 0, GameData{})"));
		assertTrue(sdk(), sdk().contains("pay(0.99, gem, Gems, 60 gems, cp-2, https://cb, , z1, 0, GameData{})"));
		String game = game();
		// Each payment gives one order id answer and one unpaid answer. The order id is random, so
		// only the text before it is counted, and the first order id answer must come before the
		// first pay answer.
		assertEquals(game, 2, count(game, TO_GAME + "{\"tag\":\"getOrderId\",\"code\":1,\"msg\":\"get order id success\",\"orderId\":\""));
		assertEquals(game, 2, count(game, TO_GAME + "{\"tag\":\"pay\",\"code\":0,\"msg\":\"not paid\"}"));
		assertTrue(game, game.indexOf("getOrderId") < game.indexOf("\"pay\""));
	}

	@Test
	public void exitReachesTheGame() {
		YzForUnity.exit();
		assertTrue(game(), game().contains(TO_GAME + "{\"tag\":\"exit\",\"code\":1,\"msg\":\"exit\"}"));
	}

	@Test
	public void platformFeaturesReachTheSdk() {
		// SuperSdkOpenApi answers false to all four queries, yet each one must still be passed
		// through.
		assertFalse(YzForUnity.hasForum() || YzForUnity.hasPlatformCenter() || YzForUnity.hasCustomerService()
				|| YzForUnity.hasFloatWindow());
		YzForUnity.openForum();
		YzForUnity.enterPlatformCenter();
		YzForUnity.enterCustomerService();
		YzForUnity.openFloatWindow(3, 4);
		YzForUnity.closeFloatWindow();
		for (String call : new String[] {"hasForum()", "hasPlatformCenter()", "hasCustomerService()", "hasFloatWindow()",
				"openForum(GameData{})", "enterPlatformCenter(GameData{})", "enterCustomerService(GameData{})",
				"openFloatWindow(3, 4, GameData{})", "closeFloatWindow()"}) {
			assertTrue(call, sdk().contains(call));
		}
	}

	@Test
	public void gameEventsReachTheSdk() {
		YzForUnity.onEnterGame();
		YzForUnity.onCreatRole();
		YzForUnity.onLevelUp();
		YzForUnity.onExitGame();
		YzForUnity.onGameInitEnd();
		YzForUnity.onGameCheckVersionBegin();
		YzForUnity.onGameCheckVersionEnd(true);
		YzForUnity.onEnterLoginView();
		YzForUnity.onOpenMainPage();
		YzForUnity.onGameEvent("boss");
		// Only some of these calls carry GameData; the rest must reach the SDK with just their own
		// arguments.
		for (String call : new String[] {"onEnterGame(GameData{})", "onCreatRole(GameData{})", "onLevelUp(GameData{})",
				"onExitGame(GameData{})", "onGameInitEnd()", "onGameCheckVersionBegin()", "onGameCheckVersionEnd(true)",
				"onEnterLoginView()", "onOpenMainPage(GameData{})", "onGameEvent(boss, GameData{})"}) {
			assertTrue(call, sdk().contains(call));
		}
	}

	@Test
	public void informationComesFromTheSdk() throws Exception {
		String uuid = YzForUnity.getDeviceUUID();
		// The id is a random UUID in its 36-character text form, and it must be the same on a
		// second call.
		assertTrue(uuid, uuid.matches("[0-9a-f-]{36}"));
		assertEquals(uuid, YzForUnity.getDeviceUUID());
		assertEquals("fallback", YzForUnity.getPlatformConfig("server_url", "fallback"));
		// The model field must equal Build.MODEL, which is the value
		// SuperSdkOpenApi.getCollectingData puts there.
		assertEquals(Build.MODEL, new JSONObject(YzForUnity.getCollectionData()).getString("model"));
		assertEquals(Locale.getDefault().getLanguage(), YzForUnity.getLanguage());
		assertEquals(Locale.getDefault().getCountry(), YzForUnity.getCountry());
		YzForUnity.isOpenLog(false);
		YzForUnity.isOpenStatLog(true);
		YzForUnity.setOpenAdModuleLog(true);
		YzForUnity.setOpenStatModuleLog(false);
		for (String call : new String[] {"getPlatformConfig(server_url, fallback)", "isOpenLog(false)",
				"isOpenStatLog(true)", "setOpenAdModuleLog(true)", "setOpenStatModuleLog(false)"}) {
			assertTrue(call, sdk().contains(call));
		}
	}

	@Test
	public void logosReachTheSdk() {
		YzForUnity.showLogo(activity, "brand.png");
		YzForUnity.showLogo(activity);
		assertTrue(sdk(), sdk().contains("showLogo(" + activity + ", brand.png)"));
		assertTrue(sdk(), sdk().contains("showLogo(" + activity + ", sdk_logo.png)"));
	}

	@Test
	public void otherFunctionAnswersWithItsName() {
		YzForUnity.callOtherFunction("share", "{\"to\":\"friend\"}");
		assertTrue(sdk(), sdk().contains("callOtherFunction(share, {\"to\":\"friend\"})"));
		assertTrue(game(), game().contains(TO_GAME
				+ "{\"tag\":\"callOtherFunction\",\"code\":1,\"msg\":\"function share finished\",\"function\":\"share\"}"));
	}

	@Test
	public void adEventsSendTheirValuesAsText() {
		YzForUnity.initAd(activity, 1);
		YzForUnity.adEvent("level", "{\"n\":3}");
		YzForUnity.adEvent("broken", "{\"n\":");
		YzForUnity.statisticsSetAccountInfo(Collections.singletonMap("account", "a1"));
		YzForUnity.statisticsError("boom", Collections.singletonMap("where", "shop"));
		assertTrue(sdk(), sdk().contains("adEvent(ad_open, null)"));
		assertTrue(sdk(), sdk().contains("adEvent(level, {n=3})"));
		// A cut-off JSON sends no event at all, whereas valid JSON arrives as a map.
		assertFalse(sdk(), sdk().contains("adEvent(broken"));
		assertTrue(sdk(), sdk().contains("statisticsSetAccountInfo({account=a1})"));
		assertTrue(sdk(), sdk().contains("statisticsError(boom, {where=shop})"));
	}

	@Test
	public void baInfoIsDecodedAndInvoked() {
		YzForUnity.statbainfo("statinfo", null, Base64.getEncoder().encodeToString("{\"a\":1}".getBytes(StandardCharsets.UTF_8)));
		// The Base64 text is decoded, and its JSON object becomes the map of an invoke with
		// function ba and key customExtra.
		assertTrue(sdk(), sdk().contains("invoke(ba, customExtra, {a=1})"));
		YzForUnity.statbainfo("statinfo", null, Base64.getEncoder().encodeToString("{\"a\":".getBytes(StandardCharsets.UTF_8)));
		// Unreadable JSON still makes the call, with an empty map.
		assertTrue(sdk(), sdk().contains("invoke(ba, customExtra, {})"));
		YzForUnity.statbainfo("statinfo", null, null);
		// A null payload makes no call, so only the two earlier calls are counted.
		assertEquals(sdk(), 2, count(sdk(), "invoke(ba"));
	}

	@Test
	public void customEventsSendTheirValuesWhenTheJsonIsRead() {
		YzForUnity.statisticsOnCustomEvent("quest", "{\"id\":5}");
		YzForUnity.statisticsOnCustomEvent("none", null);
		YzForUnity.statisticsOnCustomEvent("broken", "{\"id\":");
		assertTrue(sdk(), sdk().contains("statisticsOnCustomEvent(quest, {id=5})"));
		// Neither the null value nor the cut-off JSON may make a call, so exactly one call is
		// logged.
		assertEquals(sdk(), 1, count(sdk(), "statisticsOnCustomEvent("));
	}

	@Test
	public void genericCallsPassTheirExtraAsAMap() throws Exception {
		YzForUnity.invoke("f", "k", "{\"a\":{\"b\":1}}");
		YzForUnity.invoke("f", "k", "");
		// A nested object arrives as its JSON text and an empty extra passes a null map. The
		// results are the SuperSDK class's fixed answers: 0, false, 0f and null.
		assertEquals(0, YzForUnity.invokeInt("f", "int", null));
		assertFalse(YzForUnity.invokeBool("f", "bool", "{\"on\":true}"));
		assertEquals(0f, YzForUnity.invokeFloat("f", "float", null), 0f);
		assertNull(YzForUnity.invokeString("f", "string", null));
		for (String call : new String[] {"invoke(f, k, {a={\"b\":1}})", "invoke(f, k, null)", "invokeInt(f, int, null)",
				"invokeBool(f, bool, {on=true})", "invokeFloat(f, float, null)", "invokeString(f, string, null)"}) {
			assertTrue(call, sdk().contains(call));
		}
		try {
			// Unlike the ad and custom events, a malformed extra here must throw. The
			// AssertionError from fail is not a JSONException, so a missing throw is not swallowed
			// by the catch.
			YzForUnity.invoke("f", "k", "{\"a\":");
			fail("malformed extra throws");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void mapsKeepOrFlattenTheJsonTypes() throws Exception {
		// From a JSONObject, the values keep their JSON types: objects, arrays, JSONObject.NULL
		// and Integer stay as they are.
		Map<String, Object> typed = YzForUnity.getMap(new JSONObject("{\"o\":{\"b\":1},\"l\":[1],\"n\":null,\"i\":2}"));
		assertTrue(typed.get("o") instanceof JSONObject);
		assertTrue(typed.get("l") instanceof JSONArray);
		assertEquals(JSONObject.NULL, typed.get("n"));
		assertEquals(2, typed.get("i"));
		// From a string, every value becomes its text instead.
		Map<String, String> text = YzForUnity.getMap("{\"o\":{\"b\":1},\"i\":2}");
		assertEquals("{\"b\":1}", text.get("o"));
		assertEquals("2", text.get("i"));
	}
}
