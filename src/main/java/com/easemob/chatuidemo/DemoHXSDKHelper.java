package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

/**
 * 嘟嘟的环信SDK封装，由BaseApplication创建
 */
public class DemoHXSDKHelper extends HXSDKHelper {
}
