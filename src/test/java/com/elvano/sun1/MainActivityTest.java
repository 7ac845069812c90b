/*
 * Runs each test against a freshly set-up MainActivity under Robolectric and observes its effects
 * through shadows and logs. The "Unity" log shows messages to the game, "SuperSDK" shows calls
 * passed on to the SDK, and "tsjy" shows file errors. The shadows declared here replace
 * Robolectric behaviour where a test needs something else: a StatFs that always throws, a gallery
 * provider that records inserted rows, and an image decoder that reads from a file descriptor.
 */
package com.elvano.sun1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;

import com.elvano.Logs;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowStatFs;


/** MainActivity's public methods, as the game's C# side calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so that a test can drive further lifecycle steps, such as pause, stop and restart.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// setup() runs create, start, post-create, resume and visible, so every test starts with a
		// resumed activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void messagesGoToTheGameObject() {
		MainActivity.androidCallUnity("{\"hello\":1}");
		assertTrue(Logs.of("Unity").contains("UGameManager.DeviceCallUnity: {\"hello\":1}"));
		assertNull(activity.unityCallAndroid("ping"));
	}

	@Test
	public void storageSizesAreBlockSizeTimesBlocks() {
		// registerStats takes the total, free and available block counts, so the SD figures are
		// BLOCK_SIZE times 1000 and times 200.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 200);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 500, 100, 50);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 800, 400, 250);
		long block = ShadowStatFs.BLOCK_SIZE;
		assertEquals(block * 1000, activity.getSDTotalSize());
		assertEquals(block * 200, activity.getSDAvailableSize());
		assertEquals(block * 500, activity.getSysTotalSize());
		assertEquals(block * 50, activity.getSysAvailableSize());
		// ROM availability reads the data directory, so it comes from the 250 available blocks,
		// not the 400 free ones.
		assertEquals(block * 250, activity.getRomAvailableSize());
	}

	/** A file system that StatFs cannot read. */
	@Implements(StatFs.class)
	public static class UnreadableStatFs {
		@Implementation
		protected void __constructor__(String path) {
			// Every StatFs construction fails, so any size read through StatFs throws.
			throw new IllegalArgumentException("cannot stat " + path);
		}
	}

	@Test
	@Config(shadows = UnreadableStatFs.class)
	public void romSizeIsZeroWhenStatFsFails() {
		// Stats are registered anyway, so a zero can only come from the constructor's exception
		// being caught.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 800, 400, 250);
		assertEquals(0, activity.getRomAvailableSize());
	}

	@Test
	public void powerBroadcastsReachTheGame() {
		// The receiver must be registered first; the broadcasts below are delivered only once the
		// main looper runs.
		activity.registerBatteryReceiver();
		activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		String unity = Logs.of("Unity");
		// Connecting logs "sucess" and disconnecting logs "failure" under the same game method,
		// and the connect line must come first.
		assertTrue(unity, unity.indexOf("UGameManager.DevicePowerConnect: sucess")
				< unity.indexOf("UGameManager.DevicePowerConnect: failure"));
	}

	@Test
	public void batteryIsReadFromTheStickyBroadcast() {
		Context app = RuntimeEnvironment.getApplication();
		// A sticky broadcast with no extras gives status 0, level 0 and scale 100, so these are
		// the values the activity returns when the extras are absent.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		assertEquals(0, activity.getBatteryState());
		assertEquals(0, activity.getBatteryLevel());
		assertEquals(100, activity.getBatteryTotalLevel());

		// Replacing the sticky intent shows that the values are read fresh on each call; level 45
		// of scale 200 is returned as is, not as a percentage.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 200));
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, activity.getBatteryState());
		assertEquals(45, activity.getBatteryLevel());
		assertEquals(200, activity.getBatteryTotalLevel());
	}

	@Test
	public void brightnessAndVisibleFrame() throws Exception {
		// The brightness is written to the window's layout attributes and read back from them.
		activity.SetBrightness(0.5f);
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(0.5f, activity.GetBrightness(), 0f);

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The frame comes back as a JSON string holding x, y, width and height of the decor view's
		// visible frame.
		JSONObject frame = new JSONObject(activity.getWindowVisibleDisplayFrame());
		// A non-zero width ensures the comparison is not between two empty rectangles.
		assertTrue(rect.width() > 0);
		assertEquals(rect.left, frame.getInt("x"));
		assertEquals(rect.top, frame.getInt("y"));
		assertEquals(rect.width(), frame.getInt("width"));
		assertEquals(rect.height(), frame.getInt("height"));
	}

	@Test
	public void assetsAreReadAndCopiedInChunks() throws Exception {
		byte[] sample;
		try (InputStream in = activity.getAssets().open("sample.txt")) {
			sample = in.readAllBytes();
		}
		assertTrue(sample.length > 63 * 2);
		assertArrayEquals(sample, activity.getFromAssets("sample.txt"));
		// A missing asset gives null instead of an exception.
		assertNull(activity.getFromAssets("missing.txt"));

		// Lengths "0" and "7" both give a full, identical copy, so the length argument does not
		// cut the file short.
		for (String length : new String[] {"0", "7"}) {
			File copy = new File(activity.getCacheDir(), "copy" + length);
			activity.CopyAssetsFile("sample.txt", copy.getPath(), length);
			assertArrayEquals(sample, Files.readAllBytes(copy.toPath()));
		}
	}

	@Test
	public void copyingAMissingAssetOrABadLength() {
		// A missing asset is logged under "tsjy", and nothing is thrown.
		activity.CopyAssetsFile("missing.txt", new File(activity.getCacheDir(), "none").getPath(), "0");
		assertTrue(Logs.of("tsjy").contains("java CopyFile FileNotFoundException"));
		try {
			// The length is parsed as a number, and the NumberFormatException for "ten" reaches
			// the caller.
			activity.CopyAssetsFile("sample.txt", new File(activity.getCacheDir(), "bad").getPath(), "ten");
			fail("a non-number length throws");
		} catch (NumberFormatException expected) {
		}
	}

	/** The gallery's provider: keeps the rows inserted, finds them by _data. */
	public static class Gallery extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
			for (int i = 0; i < rows.size(); i++) {
				// Matches the rows whose _data equals the first selection argument, so the
				// activity's query has to pass the path there.
				if (args[0].equals(rows.get(i).getAsString(MediaStore.Images.Media.DATA))) {
					// Ids start at 1, because the first row inserted gets id 1, as insert below
					// also returns.
					cursor.addRow(new Object[] {i + 1});
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(new ContentValues(values));
			// The first insert returns a URI ending in /1, the second a URI ending in /2, and so
			// on.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Robolectric's image decoder lacks this SDK's file-descriptor form: decode the file as a stream. */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source src) {
			return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
		}
	}

	private Gallery gallery() {
		// Registers the provider under the media authority, so the activity's MediaStore calls
		// reach it.
		return Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
	}

	@Test
	@Config(shadows = FileImageDecoder.class)
	public void savedPictureIsCopiedAndAddedToTheGallery() throws Exception {
		Gallery gallery = gallery();
		File source = new File(activity.getCacheDir(), "shot.png");
		try (InputStream in = activity.getResources().openRawResource(R.drawable.app_icon)) {
			Files.write(source.toPath(), in.readAllBytes());
		}
		activity.ShowImageInAlbum(source.getPath());

		// The copy goes into a "sun" folder on external storage, and its name is 13 digits, the
		// width of a current millisecond timestamp.
		File[] copies = new File(Environment.getExternalStorageDirectory(), "sun").listFiles();
		assertEquals(1, copies.length);
		assertTrue(copies[0].getName().matches("\\d{13}\\.png"));
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copies[0].toPath()));
		assertEquals(copies[0].getName(), gallery.rows.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
		String unity = Logs.of("Unity");
		// The game is told of success twice and never of failure; the split count gives the number
		// of occurrences.
		assertEquals(unity, 2, unity.split("PhotoProcess.SaveImageToPhotosAlbumCallBackSucess: sucess", -1).length - 1);
		assertFalse(unity, unity.contains("Failure"));
	}

	@Test
	public void missingPictureTellsFailure() {
		gallery();
		activity.ShowImageInAlbum(new File(activity.getCacheDir(), "none.png").getPath());
		String unity = Logs.of("Unity");
		assertTrue(unity, unity.contains("PhotoProcess.SaveImageToPhotosAlbumCallBackFailure: failure"));
		assertFalse(unity, unity.contains("Sucess"));
	}

	@Test
	public void galleryRowIsFoundOrInserted() {
		Gallery gallery = gallery();
		// With no matching row, the path is inserted and gets id 1 in the external images table.
		Uri inserted = MainActivity.getImageContentUri(activity, "/sdcard/b.png");
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), inserted);
		assertEquals("/sdcard/b.png", gallery.rows.get(0).getAsString(MediaStore.Images.Media.DATA));

		// Asking again finds the row by its _data and returns the same URI, without inserting a
		// second row.
		assertEquals(Uri.parse("content://media/external/images/media/1"),
				MainActivity.getImageContentUri(activity, "/sdcard/b.png"));
		assertEquals(1, gallery.rows.size());
	}

	@Test
	public void notificationAndMediaPermissionsAreAskedOnlyWhileNotificationsAreOff() {
		ShadowActivity shadow = shadowOf(activity);
		// While notifications are enabled, as they are by default, no permission is requested.
		activity.checkPermissions();
		assertNull(shadow.getLastRequestedPermission());

		// Turning notifications off makes checkPermissions ask, with request code 0, for the
		// notification permission and the three media permissions.
		shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
		activity.checkPermissions();
		assertEquals(0, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO},
				shadow.getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void quitGameFinishesAndEndsTheProcess() {
		// QuitGame must exit with status 0 and must also leave the activity finishing.
		assertEquals(0, Logs.trapExit(activity::QuitGame));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherLifecycleEventsReachTheSdk() {
		controller.saveInstanceState(new Bundle());
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		controller.newIntent(new Intent("game.intent"));
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 9);
		// receiveResult delivers RESULT_OK, which is -1, for request code 9, matching the logged
		// "onActivityResult(9, -1".
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		// Only the restart is checked below; pause and stop are needed to reach it.
		controller.pause().stop().restart();
		String calls = Logs.of("SuperSDK");
		assertTrue(calls, calls.contains("onSaveInstanceState(Bundle["));
		assertTrue(calls, calls.contains("onConfigurationChanged({"));
		assertTrue(calls, calls.contains("onNewIntent(Intent { act=game.intent"));
		assertTrue(calls, calls.contains("onActivityResult(9, -1, Intent { act=picked"));
		assertTrue(calls, calls.contains("onRestartGame()"));
	}
}
