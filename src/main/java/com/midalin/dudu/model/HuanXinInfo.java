package com.midalin.dudu.model;

import com.easemob.dudu.bean.HuanXinBean;

/**
 * 注册返回的环信账号信息
 */
public class HuanXinInfo extends HuanXinBean {
}
