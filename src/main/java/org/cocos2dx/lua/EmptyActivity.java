/*
 * Gates the launch of AppActivity behind a consent step and runtime permission requests, keeping
 * its state in a private SharedPreferences file. Until the user has agreed, a non-cancelable
 * consent dialog is shown. Agreeing stores the flag and moves on to permission requests. Declining
 * opens a second dialog that either reopens the consent dialog or ends the process. Once the user
 * has agreed, permissions are asked again only when more than two days have passed since the last
 * request; otherwise the game starts at once. After any permission result, the game starts whether
 * or not the permissions were granted.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmptyActivity extends Activity {

    /**
     * Preferences file name holding "isagree" (0 or 1) and "lastopenagreetime" (epoch seconds).
     */
    private static final String FILENAME = "shareisagree";

    private int   isAgreePrivate = 0;
    private int   isStartGame = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        checkReadTime();
	}


	/**
	 * Each path out of the gate ends here, and finish() keeps back navigation from returning to
	 * the consent dialogs.
	 */
	public void goInit(){
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);
		finish();
    }




    /**
     * Missing keys read as 0, so a first launch shows the consent dialog, and a stored time of 0
     * always counts as expired.
     */
    private void checkReadTime(){
        SharedPreferences share = getSharedPreferences(FILENAME,MODE_PRIVATE);
        isAgreePrivate = share.getInt("isagree",0);

        if( isAgreePrivate == 0 ){
            createRequestWindow();
        } else {
            long lasttime = share.getLong("lastopenagreetime",0);
            // Uses seconds to match the unit stored by request_permissions. With a last request at
            // t=1000, permissions are asked again only once nowtime exceeds 1000 + 172800 =
            // 173800.
            long nowtime = System.currentTimeMillis()/1000;

            // ask for permissions again after two days
            if( (nowtime - lasttime) > 60 *60*24*2 ){
                request_permissions();
            }else{
                goInit();
            }
        }

    }



    /**
     * Collects only the ungranted permissions among phone state, read storage and write storage.
     * The request time is stored only when a request is actually made, so a fully granted app
     * keeps skipping straight to the game. Below API 23 there are no runtime permissions to ask
     * for.
     */
    private void request_permissions(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if(!permissionList.isEmpty()){
                SharedPreferences share = getSharedPreferences(FILENAME,MODE_PRIVATE);
                SharedPreferences.Editor   edit = share.edit();
                edit.putLong("lastopenagreetime", System.currentTimeMillis()/1000);
                // commit writes synchronously, so the timestamp is on disk before the system
                // permission dialog appears.
                edit.commit();

                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                // Request code 1002 matches the code that SexySDK.onRequestPermissionsResult
                // checks.
                ActivityCompat.requestPermissions(this, permissions, 1002);
            }else {
                goInit();
            }
        } else {
            goInit();
        }
    }

    /**
     * Stores agreement before requesting permissions, so later launches go to the two-day check
     * instead of the consent dialog.
     */
    private void whenRequestOK(){
        SharedPreferences share = getSharedPreferences(FILENAME,MODE_PRIVATE);
        SharedPreferences.Editor   edit = share.edit();
        edit.putInt("isagree", 1);
        edit.commit();
        request_permissions();
    }

    /**
     * The request code and grant results are ignored here, so a denial still proceeds into the
     * game.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        goInit();
    }



    /**
     * Shown after the user declines consent. Layout and view ids are looked up by resource name at
     * runtime, so those names must exist in the package's resources.
     */
    private void createAlertWindow(){

        Resources resources = getResources();
        int layoutId = resources.getIdentifier(getPackageName() + ":layout/alter_ailag_agreememt_notice", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = View.inflate(this, layoutId, null);
        view.setBackgroundColor(Color.WHITE);
        builder.setView(view);

        // Back press cannot dismiss the dialog, so the user must pick one of the two buttons.
        builder.setCancelable(false);

        int tvID = resources.getIdentifier(getPackageName() + ":id/agreement_message", null, null);
        TextView tv = view.findViewById(tvID);

        SpannableString ss = new SpannableString("请阅读并同意服务协议和隐私政策后，再开始使用游戏");
        
        tv.setText(ss);
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.RED);
        tv.setMovementMethod(LinkMovementMethod.getInstance());


        builder.setPositiveButton("重新阅读", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Builds a fresh consent dialog instead of reusing the old one.
                createRequestWindow();
            }
        });

        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EmptyActivity.this.finish();
                // finish() alone would leave the process alive; exit(0) ends it.
                System.exit(0);
            }
        });

        builder.show();
    }




    /**
     * Consent dialog. Its message embeds links to the two policy documents, and both buttons lead
     * somewhere else in the gate.
     */
    private void createRequestWindow(){

        Resources resources = getResources();
        int layoutId = resources.getIdentifier(getPackageName() + ":layout/alter_ailag_agreememt", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = View.inflate(this, layoutId, null);
        view.setBackgroundColor(Color.WHITE);
        builder.setView(view);

        builder.setCancelable(false);

        int titleID = resources.getIdentifier(getPackageName() + ":id/agreement_title", null, null);
        TextView title = view.findViewById(titleID);
        title.setText("感谢您喜欢我们游戏");
        title.setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.BLACK);

        int tvID = resources.getIdentifier(getPackageName() + ":id/agreement_message", null, null);
        TextView tv = view.findViewById(tvID);
        SpannableString ss = new SpannableString("请使用前查阅服务协议和隐私政策，并充分了解一下信息/权限申请情况为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能：\n"+
                    "存储权限（必选）\n"+
                    "【游戏分享】和【资源下载更新】等游戏功能\n"+
                     "电话状态权限（必选）\n"+
                     "正常识别手机设备和保证运营商网络免流服务");
        // The span offsets are character indices into the message: [6,10) and [11,15) cover the
        // two document titles. Editing any text before index 15 moves the links off those titles.
        ss.setSpan(new URLSpan("http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=17"), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new URLSpan("http://sale.game.iqiyi.com/news-template/?cmsId=10520191028175615700&newsId=18"), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.BLACK);
        // Without LinkMovementMethod the URLSpans would render but not respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());



        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                whenRequestOK();
            }
        });

        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createAlertWindow();
            }
        });

        builder.show();
    }
}
