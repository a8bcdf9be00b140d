package com.midalin.dudu.model.duduchat;

import com.easemob.dudu.bean.HuanXinBean;

/**
 * 好友：环信id与嘟嘟用户信息
 */
public class ContactBean extends HuanXinBean {
}
