/*
 * Gathers shared string constants: plain string keys, image and service base URLs, request URLs
 * made by appending a controller and method query to URL_ROOT, a default display name, and success
 * and failure markers. Each is a compile-time constant, so a changed value reaches other classes
 * only when they are recompiled.
 */
package com.easemob.dudu.bean;

public class DuduConfig {

	public static final String NEW_FRIEND_MSG = "new_friend_msg";
	public static final String LOAD_FINISHED = "load_finished";
	public static final String IMGS_URL = "http://img.example";
	public static final String COMPANY_URL = "http://img.example/pic/";
	public static final String URL_ROOT = "https://app.example/index.php";
	/**
	 * Concatenation with URL_ROOT is resolved at compile time, so the joined URL is itself a
	 * constant.
	 */
	public static final String ADD_FRIENDS_URL = URL_ROOT +"?c=member&m=add_friend";
	public static final String GET_INFOS_FROM_HUANXIN = URL_ROOT +"?c=member&m=get_user_info_by_eid";
	public static final String GET_HUANXIN_INFO = "get_huanxin_info";
	public static final String SEND_ADD_NEW_FRIEND_TO_NEW_FRIENDS = "send_add_new_friend_to_new_friend";
	
	public static final String DEFAULT_USER_NAME = "嘟嘟货运用户";

	public static final String SUCCESS = "successs";
	public static final String FAILE = "faile";
	
}
