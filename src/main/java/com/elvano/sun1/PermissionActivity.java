/*
 * Shows a full-screen landscape image until both storage permissions are granted. Tapping the
 * image requests whatever is missing. onRequestPermissionsResult finishes the screen when all come
 * back granted and otherwise opens a dialog, and onResume finishes it whenever a check passes. The
 * dialog either asks again, opens the app settings, or finishes every activity registered with
 * AcManager and exits.
 */
package com.elvano.sun1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Locale;

public class PermissionActivity extends Activity {
	protected Activity mRoot = null;
	
    @Override  
    protected void onCreate(Bundle arg0) {  
        Log.d("PermissionActivity", "PermissionActivity onCreate");
        super.onCreate(arg0);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        String pkgname = this.getPackageName();
        // Layout, view and drawables are found by name at runtime through getIdentifier, which
        // returns 0 when the name is missing from the package.
        setContentView(getResources().getIdentifier("permission_activity", "layout", pkgname));
        
        mRoot = this;
        final Activity activity = this;
        ImageView imageView = (ImageView)findViewById(getResources().getIdentifier("imageView", "id", pkgname));
        String lg = Locale.getDefault().getLanguage();
        lg= lg.toLowerCase();
        Log.d("locale language:",lg);
        int resId = 0;
        // Picks one of four images by language: "es" or "pt" give checkpermission1; "tr", "pl" or
        // "it" give checkpermission2; "ru" gives checkpermission3; anything else, such as "de" or
        // "en", gives checkpermission.
        if (lg.equals("es")||lg.equals("pt")) {
			// 西班牙
        	resId = getResources().getIdentifier("checkpermission1", "drawable", pkgname);
		}else if (lg.equals("tr")||lg.equals("pl")||lg.equals("it") ) {
				// 土耳其字
			resId = getResources().getIdentifier("checkpermission2", "drawable", pkgname);
		}else if (lg.equals("ru")) {
			// 俄语
			resId = getResources().getIdentifier("checkpermission3", "drawable", pkgname);
		}else{
			resId = getResources().getIdentifier("checkpermission", "drawable", pkgname);
		}
        imageView.setImageResource(resId);
        class btn_listener implements OnClickListener{  
			
			@Override
			public void onClick(View arg0) {
                // If both permissions are already granted, a tap closes the screen. Otherwise it
                // asks only for the missing ones under request code 1, and the answer arrives in
                // onRequestPermissionsResult.
                boolean res = PermissionUtils.checkAllPermission(activity, 1);
				if(res){
					finish();
				}else{
					PermissionUtils.requireAllPermission(activity, 1);
				}
			}  
		}  
        imageView.setOnClickListener(new btn_listener());
        // Registered so that the exit button's doExit also finishes this screen.
        AcManager.getInstance().addActivity(this);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }  
    
    @Override
    protected void onResume() {
    	super.onResume();
        // Rechecks on every return to the foreground, so granting the permissions on the settings
        // page closes this screen when the user comes back.
        boolean res = PermissionUtils.checkAllPermission(mRoot, 1);
		if(res){
			finish();
		}
    }
    
    /**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults)
	{
	    Log.d("PermissionActivity", "onRequestPermissionsResult");
		// Only request code 1 is handled. An empty result array does nothing. finish() needs
		// every entry granted. The first denied entry opens the dialog, once.
		if (requestCode == 1) {
			boolean denied = false;
			// For example, results GRANTED then DENIED open the dialog at index 1, while GRANTED,
			// GRANTED reach finish at the last index.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					if (i == permissions.length -1 && !denied) {
						finish();
					}
				}
				else if (!denied)
				{
					denied = true;
					ShowPermissionConfirm();
				}
			}
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	public void ShowPermissionConfirm() {
		AlertDialog.Builder b = new AlertDialog.Builder(mRoot);
		// 取得当前语言
		String lg = Locale.getDefault().getLanguage();
		lg= lg.toLowerCase();
		Log.d("lan language:",lg);
		// input the text
		b.setTitle(LanguageUtil.getTextTip(lg));
		b.setMessage(LanguageUtil.getTextDesc(lg));
		// Back presses and outside taps cannot dismiss the dialog, so the user must pick settings
		// or exit.
		b.setCancelable(false);

		b.setPositiveButton(LanguageUtil.getTextBtnSettings(lg), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Request permission, or open the app settings if it is blocked
                {
                    // The system request is repeated only when both permissions still have a
                    // rationale to show. Otherwise the settings page opens under request code 2,
                    // and onResume rechecks when the user returns.
                    if ( PermissionUtils.checkIsPermissionBlocked(mRoot) == false )
                    {
                        PermissionUtils.requireAllPermission(mRoot, 1);
                    }
                    else
                    {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package",mRoot.getPackageName(),null));
                        mRoot.startActivityForResult(i, 2);
                    }
                }
			}
		});

		b.setNegativeButton(LanguageUtil.getTextBtnExit(lg), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// User cancelled。
                finish();
				// finish() alone would close just this screen. doExit finishes every registered
				// activity and ends the process with System.exit(0).
				AcManager.getInstance().doExit();
			}
		});
		b.show();
	}

}
