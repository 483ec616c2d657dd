/*
 * Initializes the Ntalker SDK when the app is created, reading siteid and sdkkey from the app's
 * xiaoneng feature config. It shows a short Toast for two init result codes. The activity
 * lifecycle hooks do nothing.
 */
package com.zalralix.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

/**
 * 对SDK的初始化
 */

public class XNAppDelegate extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context context, AppInfo config) {
        // 初始化SDK
        String siteid = config.getFeatureValue("xiaoneng","siteid");
        String sdkkey = config.getFeatureValue("xiaoneng","sdkkey");
        // If either value is missing from the config, initialization is skipped entirely and no
        // Toast is shown.
        if (siteid == null || sdkkey == null) {
            return;
        }

        int result = Ntalker.getBaseInstance().initSDK(context,siteid,sdkkey);
        // Only results 201 and 202 produce a message; any other result passes silently.
        if (result == 201){
            Toast.makeText(context,"传入siteid错误",Toast.LENGTH_SHORT).show();
        }else if(result == 202){
            Toast.makeText(context,"传入sdkkey错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo config) {
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo config) {
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo config) {
    }
}
