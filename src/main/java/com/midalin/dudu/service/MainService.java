/*
 * Service whose onBind returns null, so it cannot be bound.
 */
package com.midalin.dudu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台主服务，由ServiceManager启动
 */
public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
