/*
 * Drives the storage-permission page and PermissionUtils under Robolectric. Each test sets grants
 * and rationale flags on the shadows of the application and package manager, then checks which
 * pages start, which permission requests are made, which dialogs show and which pages finish. The
 * assertions expect request code 1 for the page's own request and 2 for the settings screen. The
 * default Locale is shared with every later test, so restoreLocale puts back whatever a test
 * changed.
 */
package com.elvano.sun1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.elvano.Logs;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The storage-permission page and PermissionUtils, as Android starts and answers them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

	/**
	 * The page asks for both of these together; BOTH keeps the order the request must list them
	 * in, because assertArrayEquals compares order too.
	 */
	private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String[] BOTH = {READ, WRITE};
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		// JUnit builds a new instance for each test, so this restores the locale that test began
		// with; without it, a language set here would carry into later tests.
		Locale.setDefault(before);
	}

	private static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	private static void rationale(Activity activity, String... permissions) {
		for (String permission : permissions) {
			// Flags are set per permission. A permission that is never flagged answers false, as
			// Android does before the first request or after the user has refused further
			// requests.
			shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		}
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// A dialog button runs its listener and the dismissal through messages on the main looper,
		// so idling the looper lets them happen before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertSettingsOpened(Activity activity) {
		// Takes the next activity started for a result off the shadow's list, so a later call sees
		// only a later start.
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, settings.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		assertEquals(Uri.fromParts("package", "com.elvano.sun1", null), settings.intent.getData());
	}

	@Test
	public void gameStartsThePageOnlyWhilePermissionsAreMissing() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(PermissionActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		grant(BOTH);
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void pictureFollowsTheLanguage() {
		// Each language code is paired with the drawable it should show: es and pt share one
		// picture, tr, pl and it share another, ru has a third, and de uses the plain one.
		String[][] pictures = {{"es", "checkpermission1"}, {"pt", "checkpermission1"}, {"tr", "checkpermission2"},
				{"pl", "checkpermission2"}, {"it", "checkpermission2"}, {"ru", "checkpermission3"},
				{"de", "checkpermission"}};
		for (String[] picture : pictures) {
			// The locale is set before the page is built, because the picture is checked straight
			// after setup.
			Locale.setDefault(new Locale(picture[0]));
			PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
			ImageView image = page.findViewById(R.id.imageView);
			// getIdentifier turns the drawable name into its resource id, and getCreatedFromResId
			// gives the resource the shown image came from. The language code is the failure
			// message.
			assertEquals(picture[0], page.getResources().getIdentifier(picture[1], "drawable", page.getPackageName()),
					shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tapAsksForThePermissionsOrCloses() {
		PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		ImageView image = page.findViewById(R.id.imageView);
		// With nothing granted, a tap must request both permissions under code 1 and leave the
		// page open. After granting, the same tap must close the page instead.
		image.performClick();
		assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
		assertArrayEquals(BOTH, shadowOf(page).getLastRequestedPermission().requestedPermissions);
		assertFalse(page.isFinishing());

		grant(BOTH);
		image.performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void comingBackWithThePermissionsCloses() {
		ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
		assertFalse(controller.get().isFinishing());
		grant(BOTH);
		// Pausing and resuming stands for the user coming back, for example from the settings
		// screen, after granting. The page must close on resume.
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void grantedAnswerCloses() {
		PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		page.onRequestPermissionsResult(1, BOTH,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(page.isFinishing());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void deniedAnswerOpensTheDialogInTheDeviceLanguage() {
		Locale.setDefault(Locale.GERMAN);
		PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		// One denial out of two answers is enough to keep the page open and show the dialog.
		page.onRequestPermissionsResult(1, BOTH,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertFalse(page.isFinishing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tipp", shadowOf(dialog).getTitle().toString());
		assertEquals(LanguageUtil.getTextDesc("de"), shadowOf(dialog).getMessage().toString());
		assertEquals("EINSTELLUNGEN", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("VERLASSEN", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The dialog is not cancelable, so the back key or a touch outside cannot dismiss it; one
		// of its two buttons must be chosen.
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void dialogAsksAgainOrOpensTheSettings() {
		PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		page.ShowPermissionConfirm();
		// No rationale flag is set, so the positive button must open the settings screen. Once
		// both permissions are flagged, the same button must ask again under code 1.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertSettingsOpened(page);

		rationale(page, BOTH);
		page.ShowPermissionConfirm();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
	}

	@Test
	public void dialogExitClosesEveryPageAndEndsTheProcess() {
		// A second page opens on top, which shows that the exit also finishes a page other than
		// the one showing the dialog.
		PermissionActivity first = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		page.ShowPermissionConfirm();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// trapExit runs the click and is expected to give 0. Afterwards both pages must be
		// finishing.
		assertEquals(0, Logs.trapExit(() -> click(dialog, AlertDialog.BUTTON_NEGATIVE)));
		assertTrue(page.isFinishing());
		assertTrue(first.isFinishing());
	}

	@Test
	public void dialogTextsFollowTheLanguage() {
		for (String lang : new String[] {"ru", "th", "tr", "pl", "it", "de", "es", "fr", "pt"}) {
			// Each of the nine languages must differ from English in all four texts, and an
			// unknown code such as xx must fall back to English. The language code is the failure
			// message.
			assertNotEquals(lang, LanguageUtil.getTextTip("en"), LanguageUtil.getTextTip(lang));
			assertNotEquals(lang, LanguageUtil.getTextDesc("en"), LanguageUtil.getTextDesc(lang));
			assertNotEquals(lang, LanguageUtil.getTextBtnSettings("en"), LanguageUtil.getTextBtnSettings(lang));
			assertNotEquals(lang, LanguageUtil.getTextBtnExit("en"), LanguageUtil.getTextBtnExit(lang));
		}
		assertEquals("tip", LanguageUtil.getTextTip("xx"));
		assertEquals(LanguageUtil.getTextDesc("en"), LanguageUtil.getTextDesc("xx"));
		assertEquals("GO SETTINGS", LanguageUtil.getTextBtnSettings("xx"));
		assertEquals("EXIT", LanguageUtil.getTextBtnExit("xx"));
	}

	@Test
	public void requirePermissionAsksOrShowsTheSettingsDialog() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Trace: READ is neither granted nor flagged, and before any request it is not reported as
		// blocked. So the next call asks for READ under code 5 and shows no dialog.
		assertFalse(PermissionUtils.CheckPermissionBlocked(game, READ));
		PermissionUtils.RequirePermission(game, READ, 5);
		assertEquals(5, shadowOf(game).getLastRequestedPermission().requestCode);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// After one request with no rationale flag, the same state counts as blocked.
		assertTrue(PermissionUtils.CheckPermissionBlocked(game, READ));
		PermissionUtils.RequirePermission(game, READ, 5);
		// While READ is blocked, the call shows the settings dialog. Its negative button only
		// dismisses the dialog and leaves the game running, unlike the page's exit button. Its
		// positive button opens the settings screen.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(game.isFinishing());
		PermissionUtils.RequirePermission(game, READ, 5);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertSettingsOpened(game);

		rationale(game, READ);
		// Flagging a rationale lifts the block, so the next call asks directly for READ alone,
		// under code 7.
		assertFalse(PermissionUtils.CheckPermissionBlocked(game, READ));
		PermissionUtils.RequirePermission(game, READ, 7);
		assertEquals(7, shadowOf(game).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {READ}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

		grant(READ);
		assertTrue(PermissionUtils.IsPermissionGranted(game, READ, 5));
		int dialogs = ShadowDialog.getShownDialogs().size();
		ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
		// Once READ is granted, the call must not ask again, so the last request stays the same
		// object, and it must show no new dialog.
		PermissionUtils.RequirePermission(game, READ, 6);
		assertSame(asked, shadowOf(game).getLastRequestedPermission());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void allPermissionsAreCheckedAndAskedForTogether() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		grant(READ);
		assertFalse(PermissionUtils.IsPermissionGranted(game, WRITE, 1));
		assertFalse(PermissionUtils.checkAllPermission(game, 1));
		PermissionUtils.requireAllPermission(game, 3);
		assertEquals(3, shadowOf(game).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {WRITE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

		rationale(game, READ);
		// Only READ is granted and it is flagged, yet with WRITE still missing and unflagged the
		// check reports blocked. Flagging WRITE as well clears the block.
		assertTrue(PermissionUtils.checkIsPermissionBlocked(game));
		rationale(game, WRITE);
		assertFalse(PermissionUtils.checkIsPermissionBlocked(game));

		grant(WRITE);
		assertTrue(PermissionUtils.checkAllPermission(game, 1));
	}
}
