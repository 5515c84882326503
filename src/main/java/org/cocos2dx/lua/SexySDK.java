/*
 * Serves as a static bridge between the Lua game layer and a platform SDK for init, login,
 * payment, account switching and exit. onCreate must run first: it stores the activity and creates
 * SDKHandler, and nearly every other method uses both. Lua-facing calls such as initSDK, login,
 * logout, purchase_item and open_user_center post messages to the handler. The handler then makes
 * the SDK calls on the looper of the thread that ran onCreate. Results come back through the
 * notifiers registered in onInit, which update the shared static user fields and send string
 * events to Lua through callLuaCBFun.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.skymoonsuc.BaseCallBack;
import com.skymoonsuc.Extend;
import com.skymoonsuc.Payment;
import com.skymoonsuc.Platform;
import com.skymoonsuc.Sdk;
import com.skymoonsuc.User;
import com.skymoonsuc.entity.GameRoleInfo;
import com.skymoonsuc.entity.OrderInfo;
import com.skymoonsuc.entity.UserInfo;
import com.skymoonsuc.notifier.ExitNotifier;
import com.skymoonsuc.notifier.InitNotifier;
import com.skymoonsuc.notifier.LoginNotifier;
import com.skymoonsuc.notifier.LogoutNotifier;
import com.skymoonsuc.notifier.PayNotifier;
import com.skymoonsuc.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SexySDK
{
	/**
	 * Activity passed to every SDK call; set by onCreate or setMainActivity.
	 */
	protected static Activity 		s_mainActivity 		= null;
	/**
	 * Created in onCreate, so every message-posting method depends on onCreate having run first.
	 */
	protected static SDKHandler     s_handler        	= null;
	/**
	 * s_userName, s_token and s_userID are filled by login or account-switch success and reset to
	 * "" on logout.
	 */
	protected static String         s_userName     		= "";
	protected static String      	s_token        		= "";
	public static 	 String         s_userID             = "";
	/**
	 * Handle of the registered Lua callback; -1 means none, and events raised while it is -1 are
	 * dropped.
	 */
	protected static int			s_luaCallbackFun 	= -1;
	/**
	 * Role data written by uploadUerData and passed along with every payment.
	 */
	public static GameRoleInfo      s_roleInfo = new GameRoleInfo();
	protected static boolean			s_bInit			= false;
	protected static boolean			s_getpermissioned			= false;
	protected static boolean         s_needlogin = false;
	protected static boolean 		s_isShowAlter = false;
	
	public static void onCreate(Activity activity)
	{
		// The activity is stored before the SDK calls, because the later lifecycle and SDK methods
		// read s_mainActivity.
		s_mainActivity = activity;

		Platform.getInstance().setIsLandScape(true);

		Sdk.getInstance().onCreate(activity);

		s_handler = new SDKHandler();
		logMsg("onCreate");
	}

	public static Activity getMainActivity()
	{
		return  s_mainActivity;
	}

	public static void setMainActivity(Activity context)
	{
		 s_mainActivity = context;
	}

	/**
	 * The lifecycle forwarders pass the stored activity rather than an argument, so they are only
	 * valid after onCreate.
	 */
	public static void onStart()
	{
		Sdk.getInstance().onStart(s_mainActivity);
	}


	public static void onRestart()
	{
		Sdk.getInstance().onRestart(s_mainActivity);
	}

	public static void onPause()
	{
		Sdk.getInstance().onPause(s_mainActivity);
	}

	public static void onResume()
	{
		Sdk.getInstance().onResume(s_mainActivity);
	}

	public static void onStop()
	{
		Sdk.getInstance().onStop(s_mainActivity);
	}

	public static void onDestroy()
	{
		Sdk.getInstance().onDestroy(s_mainActivity);
	}


	public static void onNewIntent(Intent intent)
	{
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Sdk.getInstance().onActivityResult(s_mainActivity,requestCode, resultCode, data);
	}


    /**
     * A denial only raises a toast: nothing is requested again, and other request codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A single denied entry sets the flag. An empty grantResults array, as from a cancelled
        // request, shows no toast.
        boolean hasPermissionDismiss = false;
        if(1002 == requestCode){

            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }

            if (hasPermissionDismiss) {
                Toast.makeText(s_mainActivity, "你未同意应用授权,可导致部分功能异常", Toast.LENGTH_LONG).show();
            }

        }

    }






	//sdk的初始化方法
	public static void onInit()
	{
		// s_bInit is set before the SDK reports back and cleared if init fails. A later call
		// therefore replies login_int_success straight away, unless the init failed: then it inits again.
		if(s_bInit){
			callLuaCBFun("login_int_success");
		} else {
			// Notifiers are registered ahead of each Sdk.init, so the init result reaches the
			// notifier below.
			s_bInit = true;
			//初始化成功监听方法设置
			Platform.getInstance().setInitNotifier(new InitNotifier()
			{
				@Override
				public void onSuccess()
				{
					logMsg("初始化成功");
					// Lua learns that init finished only through this event; onInit's own return
					// says nothing about the result.
					callLuaCBFun("login_int_success");
				}

				@Override
				public void onFailed(String message, String trace)
				{
					logMsg("初始化失败:" + message);
					s_bInit = false;
					callLuaCBFun("login_int_failed");
				}
			}).setLoginNotifier(new LoginNotifier()
            {
                @Override
                public void onSuccess(UserInfo userInfo)
                {
                    // Success stores the credentials, shows the toolbar, notifies Lua and then
                    // starts real-name verification. A null userInfo produces no event for Lua at
                    // all.
                    if (userInfo != null)
                    {
                        s_userName = userInfo.getUserName();
                        s_token = userInfo.getToken();
						s_userID = userInfo.getUID();
						onShowToolbar(true);
						callLuaCBFun("login_success");
                        logMsg("登陆成功 UserID:  " + s_userID + " UserName:  " + s_userName);
						verifyRealName();
                    }
                }



                @Override
                public void onCancel()
                {
                	// Cancel and failure both send "login_failed", so Lua cannot tell them apart.
                	callLuaCBFun("login_failed");
                    logMsg("取消登陆");
                }

                @Override
                public void onFailed(String message, String trace)
                {
                	callLuaCBFun("login_failed");
                    logMsg("登陆失败:" + message);
                }
            }).setLogoutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                	// Clearing s_token makes is_login return false and empties the uid and token
                	// in getLoginUrlString.
                	s_userName = "";
					s_token = "";
					s_userID = "";
					callLuaCBFun("logout_success");
                    logMsg("退出登陆成功");
                }

                @Override
                public void onFailed(String message, String trace) {
                    logMsg("退出登陆失败:" + message);
                }
            })
			.setSwitchAccountNotifier(new SwitchAccountNotifier()
			{
                @Override
                public void onSuccess(UserInfo userInfo)
                {
                    // Mirrors login success, including the "login_success" event, but does not run
                    // real-name verification.
                    if (userInfo != null)
                    {
                        s_userName = userInfo.getUserName();
                        s_token = userInfo.getToken();
						s_userID = userInfo.getUID();

						onShowToolbar(true);
						callLuaCBFun("login_success");
                        logMsg("切换登陆成功");
                    }
                }

                @Override
                public void onFailed(String message, String trace)
                {
                    // Switch failure and cancel are only logged; Lua receives no event.
                    logMsg("切换账号失败:" + message);
                }

                @Override
                public void onCancel()
                {
                    logMsg("取消切换账号");
                }
            })
			.setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
					callLuaCBFun("pay_success");
                    logMsg("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                }

                @Override
                public void onCancel(String cpOrderID) {
					callLuaCBFun("pay_cancelled");
                    logMsg("支付取消，cpOrderID:" + cpOrderID);
                }

                @Override
                public void onFailed(String cpOrderID, String message, String trace) {
					callLuaCBFun("pay_failed");
                    logMsg("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                }
            })
            .setExitNotifier(new ExitNotifier() {
                @Override
                public void onSuccess() {
                    // The SDK confirmed exit, so the activity is finished and the whole process is
                    // terminated.
                    s_mainActivity.finish();
					System.exit(0);
                }

                @Override
                public void onFailed(String message, String trace) {
                    logMsg("退出失败：" + message);
                }
            });
			
			
			// Returns before init completes; the outcome arrives later through the InitNotifier
			// above.
			Sdk.getInstance().init(s_mainActivity);
		}

	}

	/**
	 * Runs on the UI thread and does nothing when function 105 is unsupported. The result only
	 * feeds the log and never changes state or reaches Lua.
	 */
	static void verifyRealName()
	{
		final Activity activity = s_mainActivity;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 105: real-name verification function
				if (Extend.getInstance().isFunctionSupported(105))
				{
					Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack()
					{
						@Override
						public void onSuccess(Object... arg0)
						{
							// An empty result array is ignored, and a missing or mistyped field
							// lands in the JSONException branch.
							if(arg0 != null && arg0.length > 0)
							{
								JSONObject jsonObject = (JSONObject)arg0[0];
								Log.d("json", "==========" + jsonObject.toString());
								try
								{
									// fields are only read to check that the result is complete
									jsonObject.getString("uid");
									jsonObject.getInt("age");
									jsonObject.getBoolean("realName");
									boolean resumeGame = jsonObject.getBoolean("resumeGame");
									jsonObject.getString("other");
									logMsg("实名认证成功返回：" + resumeGame);
								}
								catch (JSONException e)
								{
									logMsg("实名认证异常：");
								}
							}
						}
						
						@Override
						public void onFailed(Object... arg0)
						{
							logMsg("实名认证成功失败：");
						}
					});
				}
			}
		});
		
	}

	/**
	 * Before initialization this only starts onInit and sets s_needlogin; User.login is called
	 * only when s_bInit is already true.
	 */
	protected static void onLogin() {
		if(!s_bInit){
			onInit();
			s_needlogin = true;
		} else{
			s_needlogin = false;
			User.getInstance().login(s_mainActivity);
		}
	}

	protected static void onLogout() {
		User.getInstance().logout(s_mainActivity);
	}

	/**
	 * The toolbar is shown after every successful login or account switch.
	 */
	protected static void onShowToolbar(boolean bShow)
	{
		// 103: show toolbar, 104: hide toolbar
		if (bShow) {
			Extend.getInstance().callFunction(s_mainActivity, 103);
		} else {
			Extend.getInstance().callFunction(s_mainActivity, 104);
		}
	}

	protected static void onPay(OrderInfo orderInfo)
	{
		Payment.getInstance().pay(s_mainActivity, orderInfo, s_roleInfo);
	}
	
	/**
	 * When function 107 is unavailable, a plain login is started instead, and its result arrives
	 * through the LoginNotifier as "login_success".
	 */
	protected static void onSwitchAccount()
	{
		// 107: switch account
		if (Extend.getInstance().isFunctionSupported(107)) {
			Extend.getInstance().callFunction(s_mainActivity, 107);
		} else {
			User.getInstance().login(s_mainActivity);
		}
	}
	
	/**
	 * If the platform supplies its own exit dialog, exit goes straight to the SDK; otherwise a
	 * local confirmation comes first. In both cases the outcome arrives through the ExitNotifier.
	 */
	protected static void onExit() {
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(s_mainActivity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(s_mainActivity);
			builder.setMessage("确定退出游戏?")
					.setCancelable(false)
					.setTitle("提示")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Sdk.getInstance().exit(s_mainActivity);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Cancelling only closes the dialog, and the game continues.
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}


    private static void logMsg(String strMsg)
	{
		Log.d("sex", strMsg);
	}
	
	/**
	 * Posts to the GL thread, where the Lua bridge calls run. The retain and release pair balance
	 * each other around the single call. The field is read when the runnable runs, so a handle
	 * replaced in between receives the message.
	 */
	public static void callLuaCBFun(final String message)
	{
		if(s_luaCallbackFun != -1)
		{
			Cocos2dxHelper.runOnGLThread(new Runnable()
			{
				public void run()
				{
					Cocos2dxLuaJavaBridge.retainLuaFunction(s_luaCallbackFun);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_luaCallbackFun, message);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
				}
			});
		}
	}

	protected static void openUserCenter()
	{
		// 102: user center
		if (Extend.getInstance().isFunctionSupported(102))
		{
			Extend.getInstance().callFunction(s_mainActivity, 102);
		}
	}


	public static int get_platform()
	{
		return Extend.getInstance().getChannelType();
	}
	
	/**
	 * Constructed on the thread running onCreate, so that thread's looper runs every queued SDK
	 * call.
	 */
	static class SDKHandler extends Handler
    {
        public static final int SDK_INIT = 1;
        public static final int SDK_LOGIN = 2;
        public static final int SDK_LOGOUT = 3;
        public static final int SDK_PAY = 4;
        public static final int SDK_USERCENTER = 5;
        
        public SDKHandler()
        {
        }

		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
	        {
	            case SDK_INIT:
	                onInit();
	                break;
	            case SDK_LOGIN:
	                onLogin();
	                break;
	            case SDK_LOGOUT:
	                onLogout();
	                break;
	            case SDK_PAY:
	            	// The payload is the OrderInfo built by purchase_item.
	            	OrderInfo orderInfo = (OrderInfo)(msg.obj);
	            	onPay(orderInfo);
	                break;
	            case SDK_USERCENTER:
	            	openUserCenter();
	            default:
	                break;
	        }
		}
    }

	public static void initSDK()
	{
		Message msg = new Message();
		msg.what = SDKHandler.SDK_INIT;
		// Posting makes init run on the handler's looper whichever thread calls initSDK, such as
		// the thread from which Lua calls in.
		s_handler.sendMessage(msg);
	}
	
	public static void login()
	{
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGIN;
		s_handler.sendMessage(msg);
	}
	
	public static void logout()
	{
		Message msg = new Message();
		msg.what = SDKHandler.SDK_LOGOUT;
		s_handler.sendMessage(msg);
	}
	
	public static String getPackageChannelName()
	{
		// A null or empty ChannelID yields "none".
		String str = Extend.getInstance().getExtrasConfig("ChannelID");
		if (str == null || str.length() == 0) {
			str = "none";
		}
		return str;
	}

	/**
	 * Builds the order on the caller's thread and posts it. onPay pairs it with whatever
	 * s_roleInfo holds when the message is handled, so role data uploaded before that point is
	 * included.
	 */
	public static void purchase_item(String orderID,String goodsName,String quantifier,String desc,int count,float price,float amount,String goodsID,String callbackUrl,String extras)
    {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderID); // 订单ID
        orderInfo.setGoodsName(goodsName); // 商品全称
        orderInfo.setCount(count); // 设置购买数量
        orderInfo.setAmount(amount); // 设置支付总价
        orderInfo.setGoodsID(goodsID); // 商品编号
        orderInfo.setCallbackUrl(callbackUrl); // 设置支付结果回调地址
        orderInfo.setExtrasParams(extras); // 设置扩展参数

        Message msg = new Message();
		msg.what = SDKHandler.SDK_PAY;
		msg.obj = orderInfo;
		s_handler.sendMessage(msg);
    }

	public static boolean is_login()
	{
		// True only while a token from login or account switch is held.
		return  !"".equals(s_token) ;
	}

	public static void game_login()
	{

	}

	public static void game_logout()
	{

	}



	public static boolean uerCenterSupported()
	{
		// Uses the same check as openUserCenter, letting Lua hide the entry when the call would do
		// nothing.
		return  Extend.getInstance().isFunctionSupported(102);
	}

	public static void open_user_center()
	{
		Message msg = new Message();
		msg.what = SDKHandler.SDK_USERCENTER;
		s_handler.sendMessage(msg);
	}

    /**
     * Releases the previous handle before storing the new one, so at most one handle is kept;
     * passing -1 stops all events.
     */
    public static void setNotifyCallBack(int callback)
    {
    	if(s_luaCallbackFun != -1)
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_luaCallbackFun);
		}
		
		s_luaCallbackFun = callback;
    }


	/**
	 * For uid "42" and token "abc" this returns "/login_quick_ard?uid=42&token=abc"; before login
	 * or after logout both values are empty.
	 */
	public static String getLoginUrlString(String extra)
	{
		String url = "/login_quick_ard?" ;
		url += "uid=" + s_userID;
		url += "&token=" + s_token;
		return url;
	}


	public static String get_user_name()
	{
		return s_userName;
	}

	public static void openURL(String strUrl)
	{
	
	}
	
	public static void pausedGame()
	{

	}

	/**
	 * Copies the values into the shared s_roleInfo and reports them, with the created flag, to the
	 * SDK. create_time becomes its decimal string, for example 1700000000 becomes "1700000000".
	 */
	public static void uploadUerData(String serverID,String serverName,String roleName,String roleID,String level,String vip,String balance,String party,boolean created,int create_time)
	{
		s_roleInfo.setServerID(serverID);
		s_roleInfo.setServerName(serverName);
		s_roleInfo.setGameRoleName(roleName);
		s_roleInfo.setGameRoleID(roleID);
		s_roleInfo.setGameUserLevel(level);
		s_roleInfo.setVipLevel(vip);
		s_roleInfo.setGameBalance(balance);
		s_roleInfo.setPartyName(party);
		s_roleInfo.setRoleCreateTime("" + create_time);
		User.getInstance().setGameRoleInfo(s_mainActivity,s_roleInfo,created);
	}
	
}
