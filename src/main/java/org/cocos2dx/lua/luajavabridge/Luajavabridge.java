/*
 * Static entry points that let the game layer reach Android device information, the clipboard,
 * image saving, app-version lookup and SDK hooks. init must run first, since the customer-service
 * calls, flishHotUpdate, getAppVersionCode and pasteBoard all go through the stored sActivity.
 * Other helpers reach the app context through AppActivity.getContext() or
 * SexySDK.getMainActivity() instead. The only state kept between calls is the cached version code
 * and the pending clipboard text.
 */
package org.cocos2dx.lua.luajavabridge;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.tencent.tersafe2.TP2Sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SexySDK;

public class Luajavabridge {
	/**
	 * Activity set by init; null until then, so any method that uses it fails before init has run.
	 */
	static Cocos2dxActivity sActivity = null;
	/**
	 * Text handed from pasteBoard to its UI-thread task; a second call before the task runs
	 * replaces it, so only the later text is copied.
	 */
	static String copy_text = null;
	public static void init(Cocos2dxActivity cocos2dActivity)
	{
		sActivity = cocos2dActivity;
	}

	/**
	 * Turns off the plugin's debug mode first, then launches it with a bean built from the current
	 * user and role data.
	 */
	public static void enterGame(){
		QKCustomService.getInstance().setDebug(false);

		CustomServiceBean csb = getCustomServiceBean();
		QKCustomService.getInstance().launch(sActivity, csb);
	}

	/**
	 * Reads SexySDK's static user id and role info at call time, so those must be filled before
	 * enterGame runs; the role name fills both the username and the role-name fields.
	 */
	private static CustomServiceBean getCustomServiceBean() {
		CustomServiceBean csb = new CustomServiceBean();
		csb.setUid(SexySDK.s_userID);
		csb.setUsername(SexySDK.s_roleInfo.getGameRoleName());
		csb.setRoleBalance(SexySDK.s_roleInfo.getGameBalance());
		csb.setRoleId(SexySDK.s_roleInfo.getGameRoleID());
		csb.setRoleName(SexySDK.s_roleInfo.getGameRoleName());
		csb.setRolePartyName(SexySDK.s_roleInfo.getPartyName());
		csb.setRoleServerName(SexySDK.s_roleInfo.getServerName());
		csb.setProductCode("YOUR_PRODUCT_CODE");
		csb.setVipLevel(SexySDK.s_roleInfo.getVipLevel());
		csb.setShowUploadPhoto(true);
		return csb;
	}

	// 显示客服中心
	public static void showCustomService() {
		QKCustomService.getInstance().show(sActivity);
	}

	// 显示悬浮按钮
	public static void showCustomServiceMenu() {
		QKCustomService.getInstance().showFloatMenu(sActivity);
	}

	// 关闭悬浮按钮
	public static void closeCustomServiceMenu() {
		QKCustomService.getInstance().closeFloatMenu(sActivity);
	}
	
	// 通知热更新结束
	public static void flishHotUpdate() {
		((AppActivity)sActivity).flishHotUpdate();
	}
	
	// 向TP2上报用户登录
	public static void tersafeTP2(int worldId,String openId,String roleId) {
		TP2Sdk.onUserLogin(99, worldId, openId, roleId);
	}

	/**
	 * -1 marks "not yet read"; getAppVersionCode replaces it with the real value on first success.
	 */
	public static int sAppVersionCode = -1;  // 根据build.gradle 的versionCode 定义
	
	// 等于build.gradle 的versionCode 定义
	public static int getAppVersionCode() {
		// Looked up once and cached; if the package lookup fails the field stays -1, that value is
		// returned, and the next call tries again.
		if (sAppVersionCode == -1) {
			try {
				PackageInfo pInfo = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
				sAppVersionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sAppVersionCode;
	}

	/**
	 * Both URL helpers only cast the app context to AppActivity and forward the string to it.
	 */
	public static void downloadUrl(String strUrl)
	{
		((AppActivity)(AppActivity.getContext())).downloadUrl(strUrl);
	}

	public static void openUrl(String strUrl)
	{
		((AppActivity)(AppActivity.getContext())).openUrl(strUrl);
	}

	/**
	 * 获取手机型号
	 *
	 * @return  手机型号
	 */
	public static String getPhoneMsg() {
		return Build.MODEL;
	}

	/**
	 * 获取手机系统版本号
	 *
	 * @return  手机系统版本号
	 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns 0 when "isagree" was never stored.
	 */
	public static int isAgreePrivate() {
		String FILENAME = "shareisagree";
		// Private preferences file of the main activity; the stored value is read as an int, not a
		// boolean.
		SharedPreferences sh = SexySDK.getMainActivity().getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		return sh.getInt("isagree", 0);
	}

	public static String getDevid()
	{	
		// The id comes from DeviceUuidFactory for the app context and is returned in UUID string
		// form.
		DeviceUuidFactory data = new DeviceUuidFactory(AppActivity.getContext());
		return data.getDeviceUuid().toString();
	}
	
	public static String getMacAddress()
	{
		WifiManager wifi = (WifiManager) AppActivity.getContext().getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info = wifi.getConnectionInfo();
    	String macAddress = info.getMacAddress();
        // A null address becomes a fixed zeroed address, so callers never receive null.
        if (macAddress == null) 
        {  
        	macAddress = "00:00:00:00:00:00";  
        }  
    	return macAddress;
	}
	
	@SuppressLint("NewApi")
	public static void pasteBoard(String copy)
	{	
	    copy_text = copy;
		// Clipboard access is posted to the UI thread; the task reads copy_text when it runs, not
		// when it is posted.
		sActivity.runOnUiThread(new Runnable() { 
			public void run() { 
			        // Above Honeycomb the content ClipboardManager with a ClipData is used; older
			        // systems use the text ClipboardManager's setText.
			        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			        {  
			             android.content.ClipboardManager cmb = (android.content.ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			             ClipData clipData = ClipData.newPlainText("Label", copy_text); 
			             cmb.setPrimaryClip(clipData); 
			        }
			        else 
			        {	  
			        	android.text.ClipboardManager c = (android.text.ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			        	c.setText(copy_text);       	
		            }     
		        }  
		    });
		
	}
	
	public static void save_pic(String png_path)
	{
		try {
			// The source image is decoded fully into memory and its stream closed before anything
			// is written.
			FileInputStream is = new FileInputStream(png_path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	        // Copies go into a "seer" folder under external storage, created on first use.
	        File appDir = new File(Environment.getExternalStorageDirectory(), "seer");  
	        if (!appDir.exists()) {  
	            appDir.mkdir();  
	        }  
	        // Naming by the current millisecond time, e.g. 1700000000000.png, keeps each save from
	        // overwriting an earlier one.
	        String fileName = System.currentTimeMillis() + ".png";  
	        File file = new File(appDir, fileName);  
	        try {  
	            FileOutputStream fos = new FileOutputStream(file);  
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  
	            fos.flush();  
	            fos.close();  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }

	        // After the PNG is written, it is inserted into the media store, its URI is turned
	        // back into a file path, and a media-scan broadcast for that path follows.
	        try {  
	            //保存图片到图库  
	            String bitPath = android.provider.MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(), file.getAbsolutePath(), "", null);
	            Uri uUri = Uri.parse(bitPath);
	        	String path = getRealPathFromURI(uUri);
	            AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
	                    Uri.parse("file://" + path)));  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        }
		}
		  catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	    } 
	}
	
	/**
	 * Asks the content resolver for the DATA column of the given URI and returns the first row's
	 * value.
	 */
	public static String getRealPathFromURI(Uri contentUri) {
		 Cursor cursor = null;
	        String locationPath = null;
	        try {
	            String[] proj = {MediaStore.Images.Media.DATA};
	            cursor = AppActivity.getContext().getContentResolver().query(
	                    contentUri, proj, null, null, null);

	            int column_index = cursor
	                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            locationPath = cursor.getString(column_index);

	        } catch (Exception e) {
	            // 查询失败时返回已取得的路径(可能为null)
	        } finally {
	            // Closed in finally so the cursor is released on both success and failure.
	            if (cursor != null) {
	                cursor.close();
	            }
	        }

	        return locationPath;
	}

	/**
	 * Reads total RAM in megabytes from the first line of /proc/meminfo; returns 0 when the file
	 * can't be opened or read.
	 */
	public static int getPhoneMemory() {
		BufferedReader br = null;
		FileReader fr = null;
		int mTotal = 0;
		String path = "/proc/meminfo";
		try {
			fr = new FileReader(path);
			br = new BufferedReader(fr, 8);
			String line;
			if ((line = br.readLine()) != null) {
				// For a first line "MemTotal:  3878000 kB", the text between ':' and the first 'k'
				// trims to "3878000".
				int begin = line.indexOf(':');
				int end = line.indexOf('k');
				line = line.substring(begin + 1, end).trim();
				mTotal = Integer.parseInt(line);
				// Kilobytes to megabytes with the fraction dropped: 3878000 / 1024 = 3787.1, so
				// 3787.
				mTotal = (int) (mTotal / 1024.0f);
				Log.e("memory", line + " " + mTotal + " M");
			}
		} catch (FileNotFoundException e) {
			mTotal = 0;
			e.printStackTrace();
		} catch (IOException e) {
			mTotal = 0;
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The reader is closed separately too, each close in its own try so one failure
			// doesn't skip the other.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mTotal;
	}

}
