/*
 * Holds paging state for list fragments: page starts at 1 with ten rows per page, plus the two
 * load-direction tags, a total count and a first-entry flag.
 */
package com.midalin.dudu.fragment;

import android.support.v4.app.Fragment;

public class DuduBaseFragment  extends Fragment{
	

	/*
	 * ******************************************* 列表专使用的变量 *************************************************
	 */
	// 页码和每一页显示的数量
	public int page = 1;
	public int pagesize = 10;
	// 两种加载方式
	public final String PULL_DOWN = "pull_down";
	public final String PULL_UP = "pull_up";
	// 列表的总数
	public int mTotalCount = 0;
	public boolean isFirstIn = true;
}
