/*
 * Starts MainService with an explicit intent. The integer extra "duduhy_startservice" tells the
 * service which job to run: 1 for the main start, 2 for login with phone and password, 3 for the
 * third request. Every method returns silently when the context is null. One shared instance comes
 * from a lazy holder class.
 */
package com.midalin.dudu.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.midalin.dudu.service.MainService;

/**
 * 服务管理类，管理后台服务相关业务
 */
public class ServiceManager {
    private static ServiceManager manager;

    public static ServiceManager getInstance() {
        if (manager == null) {
            // The holder class is initialized on first access, which creates the single instance.
            manager = MDMInfoHolder.INSTANCE;
        }
        return manager;
    }

    private static class MDMInfoHolder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }

    /**
     * 启动主服务
     */
    public void startMainService(Context context) {
        // With a null context the method sends nothing and reports nothing to the caller.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainService.class);
        // FLAG_ACTIVITY_NEW_TASK: If set, this activity will become the start
        // of a new task on this history stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Code 1 selects the plain start path. No other extras are sent.
        bundle.putInt("duduhy_startservice", 1);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * 启动登录服务
     * 
     * @param context
     */
    public void startLoginService(Context context, String phone,String password) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainService.class);
        // The same flag as in startMainService is set before the service is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Code 2 selects login. The phone and password below are passed exactly as given, nulls
        // included.
        bundle.putInt("duduhy_startservice", 2);
        bundle.putString("phone", phone);
        bundle.putString("password", password);

        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * 获取我的微报
     * 
     * @param context
     */
    public void startMyWeibo(Context context) {
    	 if (context == null) {
             return;
         }
         Intent intent = new Intent(context, MainService.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         Bundle bundle = new Bundle();
         // Code 3 selects this request. Like code 1, it carries no other extras.
         bundle.putInt("duduhy_startservice", 3);
         intent.putExtras(bundle);
         context.startService(intent);
    }

}
