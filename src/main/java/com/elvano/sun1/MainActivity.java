/*
 * Hosts a Unity game and connects it to a game SDK and to device services. Each lifecycle callback
 * first runs the UnityPlayerActivity behavior and then forwards the event to YzForUnity, which
 * onCreate sets up before anything else. Public instance methods return device data directly as
 * numbers or JSON strings: storage sizes, brightness, the visible window frame and battery values.
 * Events that arrive later, such as power changes and the result of saving an image, go to Unity
 * game objects by name through UnityPlayer.UnitySendMessage.
 */
package com.elvano.sun1;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import com.supersdk.framework.SuperSdkPublicVariables;
import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.unity3d.YzForUnity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends UnityPlayerActivity {
	static Activity CurActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("supersdk", "start to init");
		
		// The SDK and its ad module are both set up for the China URL type before logging is
		// turned on.
		YzForUnity.init(this, SuperSdkPublicVariables.SP_URL_TYPE_CHINA);
		YzForUnity.initAd(this, SuperSdkPublicVariables.SP_URL_TYPE_CHINA);
		YzForUnity.isOpenLog(true);
		//开启Bugly日志
		GameAgent.setLogEnable(true);
		//Bugly初始化
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		LogUtils.allowE=true;
		// If PermissionUtils reports missing permissions for request code 1, PermissionActivity is
		// opened on top; onCreate does not wait for its result.
		if (!PermissionUtils.checkAllPermission(this, 1)) {
			startActivity(new Intent(this, PermissionActivity.class));
		}
	}

	public void  checkPermissions()
    {
        // Runs only on API 33 or later and only while notifications are off; in every other case
        // nothing is requested. The four permissions are requested together under request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).areNotificationsEnabled())
        {
            this.requestPermissions(
                    new String[] {
                            android.Manifest.permission.POST_NOTIFICATIONS,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO
                    }
                    , 0);
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("supersdk", "unity onStop");
		// Every lifecycle override follows the same order: the superclass call first, then the
		// matching YzForUnity call.
		YzForUnity.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("supersdk", "unity onStart");
		YzForUnity.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YzForUnity.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YzForUnity.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YzForUnity.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("supersdk", "unity onPause");
		YzForUnity.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		YzForUnity.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		YzForUnity.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YzForUnity.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YzForUnity.onActivityResult(requestCode, resultCode, data);
	}

	public void  InitUPush(String rqData){
	}

	// ================= Java call c# =====================
	public static void androidCallUnity(String msg) {
		Log.d("tsjy", "java androidCallUnity msg = " + msg);
		// Calls the DeviceCallUnity method on the Unity object named UGameManager; it is static,
		// so it can be called without an activity reference.
		UnityPlayer.UnitySendMessage("UGameManager", "DeviceCallUnity", msg);
	}

	// ================= C# call Java =====================
	public String unityCallAndroid(String msg) {
		Log.d("tsjy", "java unityCallAndroid msg = " + msg);
		// Only logs the message and always returns null.
		return null;
	}

	/**
	 * 退出游戏
	 * @return nothing
	 * @category  function

	 */
	public void QuitGame(){
		Log.i("Unity", "QuitGame");
		// finish() is followed at once by System.exit(0), which ends the process, so callbacks
		// that finishing would normally trigger, such as onDestroy, may never run.
		this.finish();
		System.exit(0);
	}

	public boolean checkLocal(String username){return true;}

	public String getLocalRoles(String username){return "";}
	
	public void getRemoteRoles(String username,String rolename){}
	
	public void createRole(
			String fuid,
			String fservername,
			String fusername,
			String froleid,
			String frolename,
			String fserverid,
			String flevel, 
			String fvipLevel, 
			String fypsign, 
			String fpower) { }

	public void deleteRole(
			String fuid,
			String frolename,
			String froleid,
			String fypsign) {
		Log.e("roleSDK", "deleteRole begin");
	}
	
	public void enterGame(
			String fsuersdkuid,
			String fservername,
			String fusername,
			String froleid,
			String frolename,
			String fserverid,
			String flevel,
			String fvipLevel,
			String fypsign)  {
	}

	public void updateRole(
			String fuid,
			String fservername,
			String fusername,
			String froleid,
			String frolename,
			String fserverid,
			String flevel, 
			String fvipLevel, 
			String fypsign) {
	} 

	public void  getAllRoles(String rqData,String appID,String suersdkuid){
	}

	/**
	 * 获取手机SD卡总大小
	 * @return long
	 * @category  function
	 */
	public long getSDTotalSize(){
		File path = Environment.getExternalStorageDirectory();  
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSizeLong();  
		long totalBlocks = stat.getBlockCountLong();  
		// Bytes = block size × block count; for example, 4096-byte blocks × 1,000,000 blocks =
		// 4,096,000,000 bytes.
		return blockSize * totalBlocks;  
	}

	/**
	 * 获取手机SD卡剩余大小
	 * @return long
	 * @category  function
	 */
	public long getSDAvailableSize(){
		File path = Environment.getExternalStorageDirectory(); 
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSizeLong();  
		long availableBlocks = stat.getAvailableBlocksLong();  
		// Counts only the free blocks that apps are allowed to use, so the total can be lower than
		// the raw free space.
		return blockSize * availableBlocks; 
	}

	/**
	 * 获取手机公共区域剩余大小
	 * @return long
	 * @category  function

	 */
	public long getRomAvailableSize(){
		File path = Environment.getDataDirectory(); 
		long blockSize = 0;
		long availableBlocks = 0;
		// Any failure leaves both values at 0, so this method returns 0 instead of throwing,
		// unlike the other size methods here.
		try {
			StatFs stat = new StatFs(path.getPath());  
			blockSize = stat.getBlockSizeLong();  
			availableBlocks = stat.getAvailableBlocksLong();
		} catch (Exception e) {
		}
		return blockSize * availableBlocks; 
	}
	/**
	 * 获取系统区域总大小
	 * @return long
	 * @category  function
	 */
	public long getSysTotalSize(){
		// The root directory is the system partition, so this reports its size rather than that of
		// user storage.
		File path = Environment.getRootDirectory(); 
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSizeLong();  
		long totalBlocks = stat.getBlockCountLong();  
		return blockSize * totalBlocks;
	}
	/**
	 * 获取系统区域剩余大小
	 * @return long
	 * @category  function
	 */
	public long getSysAvailableSize(){
		File path = Environment.getRootDirectory(); 
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSizeLong();  
		long availableBlocks = stat.getAvailableBlocksLong();  
		return blockSize * availableBlocks; 
	}
	/**
	 * 获取assets里面的资源（byte）
	 * @return byte[] 返回数据
	 */
	public byte[] getFromAssets(String fileName) {  
		InputStream inputStream = null;
		try {

			inputStream = getAssets().open(fileName);
			// The buffer is sized from available(), and the asset is read in a single call; any
			// exception makes the method return null.
			int size = inputStream.available(); 
			byte[] buffer = new byte[size];
			inputStream.read(buffer); 
			inputStream.close();  
			return buffer;  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  

		return null;  
	} 

	public void SetBrightness(float t){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets a per-window brightness override from 0 to 1; a negative value makes the window
		// follow the system setting again.
		lp.screenBrightness = t;
		getWindow().setAttributes(lp);
	}
	public float GetBrightness(){
		// Returns the window's override, not the system brightness; this is negative when no
		// override has been set.
		return getWindow().getAttributes().screenBrightness;
	}
	public String getWindowVisibleDisplayFrame(){
		// Example: a frame with left 0, top 50, right 1080 and bottom 2340 gives
		// {"x":0,"y":50,"width":1080,"height":2290}.
		Rect rect = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  
		JSONObject jo = new JSONObject();
		try {
			jo.put("x", rect.left);
			jo.put("y", rect.top);
			jo.put("width", rect.width());
			jo.put("height", rect.height());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	public void registerBatteryReceiver(){
		// Sends DevicePowerConnect to UGameManager with "sucess" when power is connected and
		// "failure" when it is disconnected; Unity receives these literals exactly as spelled.
		BroadcastReceiver batteryReceiver = new BroadcastReceiver( ){
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
					//接通电源
					UnityPlayer.UnitySendMessage("UGameManager","DevicePowerConnect", "sucess");
				} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
					//拔掉电源
					UnityPlayer.UnitySendMessage("UGameManager","DevicePowerConnect", "failure");
				}
			}
		};
		// The receiver is registered on the application context, which outlives the activity, once
		// for each of the two actions.
		getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
		getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
	}
	
	public int getBatteryState(){
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
		// A null receiver returns the last sticky battery broadcast without registering anything.
		Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
		// Returns one of the BatteryManager status codes, or 0 if the broadcast has no status
		// extra.
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		return status;
	}
	
	public int getBatteryLevel(){
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
		Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
		// Level is only meaningful relative to getBatteryTotalLevel: a level of 45 on a scale of
		// 100 means 45 %.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		return level;
	}
	
	public int getBatteryTotalLevel(){
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
		Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
		// Falls back to 100 when the scale extra is missing.
		int totalLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,100);
		return totalLevel;
	}
	public void ShowImageInAlbum(final String photoPath) {
		
        Log.i("ShowImageInAlbum  111 ", "ShowImageInAlbum");
        Log.i("ShowImageInAlbum  222", photoPath);
		
		// The directory is made with mkdir, which creates only this last level under external
		// storage.
		File appDir = new File(Environment.getExternalStorageDirectory(),"sun");
        if(!appDir.exists()){
            appDir.mkdir();
        }
        // The copy is named after the current time in ms and always given a .png name, whatever
        // the source format.
        String fileName = System.currentTimeMillis()+".png";
        File file = new File(photoPath);
        File newFilePath = new File(appDir,fileName);
        // copyFile fails silently; if no copy was written, insertImage throws
        // FileNotFoundException and the failure branch below sends the failure message.
        copyFile(file, newFilePath);
		try {
			MediaStore.Images.Media.insertImage(
					getApplicationContext().getContentResolver(), newFilePath.getAbsolutePath(),
					fileName,
					null);
			// This scan broadcast points at the original photo path, not at the copy.
			getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath)));
			UnityPlayer.UnitySendMessage("PhotoProcess","SaveImageToPhotosAlbumCallBackSucess", "sucess");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			UnityPlayer.UnitySendMessage("PhotoProcess","SaveImageToPhotosAlbumCallBackFailure", "failure");
			return;
		}
		// This check runs after the success message above, so Unity gets a second message either
		// way: another success, sent from the UI thread, if the source still exists, or a failure
		// otherwise.
		if(new File(photoPath).exists()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(photoPath);
                    intent.setData(Uri.fromFile(f));
                    UnityPlayer.currentActivity.sendBroadcast(intent);
            		UnityPlayer.UnitySendMessage("PhotoProcess","SaveImageToPhotosAlbumCallBackSucess", "sucess");
                    Log.w("MainActivity", "SaveImageToPhotosAlbumCallBackSucess");
                }
            });
        } else {
        	UnityPlayer.UnitySendMessage("PhotoProcess","SaveImageToPhotosAlbumCallBackFailure", "failure");
        	Log.w("MainActivity", "SaveImageToPhotosAlbumCallBackFailure");
        }
	}
	
    //复制文件
    public static void  copyFile(File oldfile ,File newFile){

        // The copy returns silently when the source is missing, is not a regular file or cannot be
        // read.
        if (!oldfile.exists()){
            return ;
        }
        if (!oldfile.isFile()){
            return ;
        }
        if (!oldfile.canRead()){
            return ;
        }
        if (!newFile.exists()){
        	newFile.delete();
        }
        FileInputStream fileInputStream    =   null;
        FileOutputStream fileOutputStream   =   null;
        try {
        	Log.i("ShowImageInAlbum  333 ", "copyFile");
            fileInputStream  =    new  FileInputStream(oldfile);
            fileOutputStream  =   new  FileOutputStream(newFile);
            byte [] buffer  =    new  byte [ 1024 ];
            int  byteRead;
            // read returns -1 at end of file, and only byteRead bytes are written, so the last
            // partial chunk is not padded.
            while ( -1  !=  (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer,  0 , byteRead);
            }

            //close streams
            fileInputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	public static Uri getImageContentUri(Context context, String imagePath) {
		// Looks for an existing MediaStore image row whose DATA column equals the given path.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { imagePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			// A found row's id is appended to the external images URI to form its content URI.
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// With no match, a new row holding just the path is inserted, and the URI returned by
			// insert is passed back.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, imagePath);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	
	public void CopyAssetsFile(String fromFile,String toFile,String lengthEachTime){
		
		try
		{
			// A non-numeric value throws NumberFormatException, which the handlers below do not
			// catch, and a negative value fails when the buffer is allocated.
			int iLength =  Integer.valueOf(lengthEachTime);
			
			Log.e("tsjy", "java CopyFile fromFile = " + fromFile);
			Log.e("tsjy", "java CopyFile toFile = " + toFile);
			Log.e("tsjy", "java CopyFile lengthEachTime = " +lengthEachTime);
			
			InputStream inputstream = this.getResources().getAssets().open(fromFile);
			BufferedInputStream bis = new BufferedInputStream(inputstream);  
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(toFile)));  
	        int byteCount = 0;  
	        byte[] bytes;  
	        
	        Log.e("tsjy", "java CopyFile init stream ");
	        
	        // A chunk size of 0 falls back to a 63-byte buffer; any other value is used as the
	        // chunk size unchanged.
	        if (iLength == 0)
	        {
	        	bytes = new byte[63];
	        }
	        else
	        {
	        	bytes = new byte[iLength];
	        }
	        
            // Copies until read returns -1, writing only the bytes read in each pass.
            while ((byteCount = bis.read(bytes)) != -1) {  
                bos.write(bytes, 0, byteCount);  
            } 
            Log.e("tsjy", "java CopyFile copy stream ");
            bos.close();
            bis.close();
            
            Log.e("tsjy", "java CopyFile end ");
            
		}
		  catch(FileNotFoundException e)
		  {
			  Log.e("tsjy", "java CopyFile FileNotFoundException " + e.getMessage());
            e.printStackTrace(); 
		  } 
		  catch(IOException e)
		  {
			  Log.e("tsjy", "java CopyFile IOException " +  e.getMessage());
	          e.printStackTrace(); 
		  }
		
	}
}
