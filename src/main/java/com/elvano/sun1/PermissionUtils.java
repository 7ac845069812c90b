/*
 * Checks and requests the two external-storage permissions at run time; below API 23 every check
 * passes and nothing is requested. PermissionActivity uses the whole-set methods
 * checkAllPermission, requireAllPermission and checkIsPermissionBlocked. The per-permission
 * methods share a private SharedPreferences file named "PermissionUtils". RequirePermission stores
 * true under a permission's name before asking, and CheckPermissionBlocked reads that flag to tell
 * a refusal from a permission never asked for.
 */
package com.elvano.sun1;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class PermissionUtils {

	/**
	 * Read and write external storage; every whole-set method loops over exactly this array.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static boolean IsPermissionGranted(Activity root, String perm, int requestCode)
	{
		// Below API 23 permissions are granted at install, so the method returns true without a
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.e("tsjy", "PermissionUtils IsPermissionGranted "+perm);
			if (root.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	public static void RequirePermission(Activity root, String perm, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.e("tsjy", "PermissionUtils RequirePermission " + perm);
			if (root.checkSelfPermission(perm)
					!= PackageManager.PERMISSION_GRANTED) {
				// A blocked permission gets the settings dialog instead of a request, because the
				// system would refuse it without showing its prompt.
				if (PermissionUtils.CheckPermissionBlocked(root, perm)) {
					ShowPermissionConfirm(root, perm);
				} else {
					// The flag is written before requesting so that a later CheckPermissionBlocked
					// can treat a missing rationale as a refusal.
					root.getSharedPreferences("PermissionUtils", Activity.MODE_PRIVATE).edit().putBoolean(perm, true).apply();
					root.requestPermissions(
							new String[]{perm}, requestCode);
				}
			}
		}
	}

	public static void ShowPermissionConfirm(final Activity root, String perm) {

		AlertDialog.Builder b = new AlertDialog.Builder(root);

		// get current language
		String lg = Locale.getDefault().getLanguage();
		lg= lg.toLowerCase();
		Log.d("lan language:",lg);
		// input the text
		b.setTitle(LanguageUtil.getTextTip(lg));
		b.setMessage(LanguageUtil.getTextDesc(lg));
		b.setCancelable(false);

		b.setPositiveButton(LanguageUtil.getTextBtnSettings(lg), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package",root.getPackageName(),null));
				// Request code 2 is the same one PermissionActivity uses when it opens this
				// settings page.
				root.startActivityForResult(i, 2);

			}
		});

		b.setNegativeButton(LanguageUtil.getTextBtnExit(lg), new DialogInterface.OnClickListener() {

			// Does nothing beyond the dialog closing itself, so the permission stays denied.
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled.
			}
		});
		b.show();

	}

    /**
     * Counts "no rationale to show" as blocked once RequirePermission has asked for the permission.
     * Android also returns that before the first request, so a permission never asked for is not
     * blocked.
     */
    public static boolean CheckPermissionBlocked(Activity root, String perm)
    {
        // Check if we should show an explanation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(root,
                    perm) && root.getSharedPreferences("PermissionUtils", Activity.MODE_PRIVATE).getBoolean(perm, false))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean checkAllPermission(Activity activity, int requireCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm: PERMISSIONS_STORAGE) {
                // Stops at the first permission not granted, so false means at least one is
                // missing.
                if (!PermissionUtils.IsPermissionGranted(activity, perm, 1)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void requireAllPermission(Activity activity, int requireCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (String permission : PERMISSIONS_STORAGE) {
                if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(permission)) {
                    deniedPermissions.add(permission);
                }
            }

            Log.d("PermissionUtils", "requirePermission " + deniedPermissions.size());
            if (deniedPermissions.size() > 0) {
                // Joining with commas and splitting back turns the list into a String[], and the
                // entries survive because permission names contain no commas. For example, with
                // READ granted and WRITE missing, only WRITE_EXTERNAL_STORAGE is requested. With
                // none missing, nothing is requested and no result callback follows.
                activity.requestPermissions(TextUtils.join(",", deniedPermissions).split(","), requireCode);
            }
        }
    }

    public static boolean checkIsPermissionBlocked(Activity activity) {
        // Check if we should show an explanation
        boolean block = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS_STORAGE) {
                // The rationale check is also false for a permission never requested or already
                // granted, so the result is true in those cases as well, not only after "don't ask
                // again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    block = true;
                }
            }
        }

        return block;
    }

}
