package com.easemob.dudu;

import android.app.Activity;

/**
 * 嘟嘟界面的基类
 */
public class DuduBaseActivity extends Activity {
}
