/*
 * Shows a paged feed of posts from a server in a pull-to-refresh list. Each row shows the author,
 * text, date and a grid of thumbnails, plus one action button: delete for the signed-in user's own
 * posts, chat for anyone else's. Pull-down resets the page to 1 and replaces the list, pull-up
 * increments the page and appends to it, and a load with an empty refresh type (from onResume or
 * after a delete) replaces the list. mLists, mPage and mTotalCount are the paging state that the
 * refresh listener and the network callbacks both read and write. The adapter and refresh listener
 * are created on the first updateUI call only, and later loads hand the new list to that same
 * adapter.
 */
package com.midalin.dudu.activity.qyg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ImageLoaderHelper;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.view.MyGridView;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.businesscircle.BusinessCircleBean;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.dudu.DuduBaseActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleActivity extends DuduBaseActivity {

	@ViewInject(R.id.list_business_circle)
	private PullToRefreshListView list_business_circle;
	/**
	 * Holds this activity as the Context for requests, dialogs, toasts, intents and the image
	 * loader helper.
	 */
	private Activity mContext;
	private ComAdapter<BusinessCircleItem> mAdapter;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	/**
	 * Replaced by the server's list on full loads and extended in place on pull-up, where only
	 * notifyDataSetChanged is called rather than passing the list to the adapter again.
	 */
	private List<BusinessCircleItem> mLists = new ArrayList<BusinessCircleItem>();
	/**
	 * One-based page number sent with each list request; it is reset to 1 on pull-down and after a
	 * delete, and incremented before each pull-up request.
	 */
	private int mPage = 1;
	/**
	 * Total number of posts reported by the last successful response; for example, 25 with 20
	 * loaded lets one more pull-up request through, while 20 with 20 loaded stops it.
	 */
	private int mTotalCount;
	/**
	 * Chat id of the signed-in user, read once at creation and compared with each post's eid.
	 */
	private String mEid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_business_circle);

		// Must run before initView, because the title views stay null until the annotated fields
		// are injected; it also binds release to the right title button.
		ViewUtils.inject(this);
		mContext = this;
		mEid = SharePreUtil.getHuanxinId(mContext);
		initView();

	}

	private void initView() {
		tv_global_title.setText("物流圈子");
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		// Runs on the first resume after onCreate and again on returning from any other screen,
		// using the current mPage and an empty refresh type, so the response replaces the list.
		getDataFromNet("");
		super.onResume();
	}

	@OnClick(R.id.tv_global_title_right)
	public void release(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_right:
			Intent intent = new Intent(mContext, AddDynamicActivity.class);
			// Opens the post editor with request code 1; the new post shows up through the reload
			// in onResume when this screen returns.
			startActivityForResult(intent, 1);
			break;

		}

	}

	/**
	 * Tags that getDataFromNet passes through to its callback; any other value, such as the empty
	 * string, means a full replace without ending a refresh gesture.
	 */
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";

	/**
	 * Posts the page number and the stored token. The callback acts only on errcode "403", which
	 * shows a message and ends the refresh, and on "0", which updates the data; any other code
	 * leaves the list and the refresh indicator unchanged.
	 */
	private void getDataFromNet(final String refreshType) {
		String url = "https://api.example/index.php?c=activety&m=activety_list";

		RequestParams params = new RequestParams();
		params.addBodyParameter("page", mPage + "");
		params.addBodyParameter("token", SharePreUtil.getOauth(mContext));

		HttpUtil.getInstance().postRequest(mContext, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> info) {
						String json_str = info.result.toString();
						BusinessCircleBean b = new Gson().fromJson(json_str,
								BusinessCircleBean.class);

						if (b.getErrcode().equals("403")) {
							Toast.makeText(mContext, "帐号在其他设备登录，请重新的登录",
									Toast.LENGTH_SHORT).show();
							list_business_circle.onRefreshComplete();
						} else if (b.getErrcode().equals("0")) {
							// Stored before branching so that the next pull-up check compares
							// against the latest total.
							mTotalCount = b.getTotals();
							if (refreshType.equals(PULL_DOWN)) {
								mLists = b.getList();
								updateUI();
								list_business_circle.onRefreshComplete();

							} else if (refreshType.equals(PULL_UP)) {
								// The size before appending is the index of the first new row, so
								// selecting it scrolls to where the new page starts; for example,
								// with 20 rows loaded and 20 more appended, row 20 is selected.
								int size = mLists.size();
								mLists.addAll(b.getList());
								mAdapter.notifyDataSetChanged();
								list_business_circle
										.getRefreshableView().setSelection(size);
								list_business_circle.onRefreshComplete();
							} else {
								// No refresh gesture is in progress for a full load, so
								// onRefreshComplete is not called here.
								mLists = b.getList();
								updateUI();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends the refresh indicator for every refresh type, so a failed pull does
						// not leave the list stuck in its loading state.
						Toast.makeText(mContext, "获取网络数据失败",
								Toast.LENGTH_SHORT).show();
						list_business_circle.onRefreshComplete();
					}
				});

	}

	/**
	 * The first call builds the adapter around mLists and attaches the refresh listener; later
	 * calls only pass the current mLists to that adapter.
	 */
	protected void updateUI() {
		if (mAdapter == null) {
			mAdapter = new ComAdapter<BusinessCircleItem>(mContext,
					R.layout.item_business_circle, mLists) {

				@Override
				public void customSet(com.midalin.dudu.common.util.ViewHolder holder,
						final BusinessCircleItem item, final int position) {
					// The avatar uses the remote image with the default head portrait as its
					// placeholder and error image, or the local default alone when photo_100 is
					// empty.
					String photo_100 = item.getPhoto_100();
					if (TextUtil.isNotNull(photo_100)) {
						holder.setImageResource(
								R.id.img_avatar,
								"http://img.example/pic/"
										+ item.getPhoto_100(),
								R.drawable.img_headportrait,
								R.drawable.img_headportrait);
					} else {
						holder.setImageResource(R.id.img_avatar,
								R.drawable.img_headportrait);
					}
					String name = item.getName();
					if (TextUtil.isNotNull(name)) {
						holder.setText(R.id.tv_username, name);
					} else {
						// Posts without a name fall back to a fixed default display name.
						holder.setText(R.id.tv_username, "嘟嘟货运用户");
					}
					String detail = item.getDetail();
					if (TextUtil.isNotNull(detail)) {
						holder.setText(R.id.tv_msg, detail);
					} else {
						holder.setText(R.id.tv_msg, "");
					}
					holder.setText(R.id.tv_release_time, item.getDateline());
					TextView chatView = (TextView) holder.getView(R.id.chat_inline);

					// Own posts can be deleted; other users' posts offer a chat
					final String eid = item.getEid();
					if (eid.equals(mEid)) {
						chatView.setText("删除动态");
						chatView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Only the positive button sends the delete, with the post's id
								// and row position; the negative button just closes the dialog.
								new AlertDialog.Builder(mContext)
										.setTitle("确定删除此条动态？")
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {
														deleteMessage(
																item.getId(),
																position);
													}
												})
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();
							}
						});
					} else {
						chatView.setText("在线聊天");

						chatView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String eid = item.getEid();
								if (eid.equals(mEid)) {
									Toast.makeText(mContext, "不能和自己聊天",
											Toast.LENGTH_SHORT).show();
								} else {
									// Packs the author's ids, name and full avatar URL into a chat
									// bean, which ChatActivity receives under the "userId" extra.
									DuduChatBean b = new DuduChatBean();
									b.setU_id(item.getDu_id());
									b.setE_id(item.getEid());
									b.setU_name(item.getName());
									b.setU_avatar("http://img.example/pic/"
											+ item.getPhoto_100());

									Intent intent = new Intent(mContext,
											ChatActivity.class);
									intent.putExtra("userId", b);
									startActivity(intent);
								}
							}
						});
					}
					List<String> photo_thumb = item.getPhoto_thumb();
					MyGridView mgv = (MyGridView) holder.getView(R.id.gv_imgs);

					// The grid is shown only when the post has a thumbnail list. Thumbnails and
					// the full-size photo_arr list are passed separately, so the grid shows small
					// images while the viewer opens large ones.
					if (photo_thumb != null) {
						mgv.setVisibility(View.VISIBLE);
						mgv.setAdapter(new ImagesAdapter(photo_thumb, item
								.getPhoto_arr(), mContext, item.getDu_id()));
					} else {
						mgv.setVisibility(View.GONE);
					}

				}

			};
			list_business_circle.setAdapter(mAdapter);
			list_business_circle
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// The page is reset before the request so that the first page is
							// fetched and replaces the list.
							mPage = 1;
							getDataFromNet(PULL_DOWN);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							// No request is sent once every post is loaded, but onRefreshComplete
							// is still needed to release the pull gesture.
							if (mTotalCount <= mLists.size()) {
								Toast.makeText(mContext, "没有更多的数据了",
										Toast.LENGTH_SHORT).show();
								list_business_circle.onRefreshComplete();
							} else {
								mPage++;
								getDataFromNet(PULL_UP);
							}
						}
					});

		} else {
			mAdapter.updateListView(mLists);
		}
	}

	/**
	 * A progress dialog covers the request and is dismissed first in both callbacks. On errcode
	 * "0" the whole list is reloaded from page 1 with an empty refresh type instead of removing
	 * the row, so the position argument goes unused here.
	 */
	private void deleteMessage(String id, int position) {
		String url = "https://api.example/index.php?c=activety&m=delete_activety";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("正在删除...");
		pd.show();

		HttpUtil.getInstance().postRequest(mContext, url, params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> info) {
						pd.dismiss();
						String json_str = info.result.toString();
						BaseEntity b = new Gson().fromJson(json_str,
								BaseEntity.class);

						if (b.getErrcode().equals("403")) {

						} else if (b.getErrcode().equals("0")) {
							Toast.makeText(mContext, "删除成功",
									Toast.LENGTH_SHORT).show();

							mPage = 1;
							getDataFromNet("");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});

	}

	/**
	 * Grid adapter for one post's images; each URL joins a base path, the author's du_id and a
	 * file name.
	 */
	private class ImagesAdapter extends BaseAdapter {
		private List<String> mBitmaps;
		private LayoutInflater inflater;
		private List<String> mBigImg;
		private String u_id;

		public ImagesAdapter(List<String> bitmaps, List<String> bigImg,
				Context context, String du_id) {
			mBitmaps = bitmaps;
			inflater = LayoutInflater.from(context);
			mBigImg = bigImg;
			u_id = du_id;
		}

		@Override
		public int getCount() {
			return mBitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return mBitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled cell keeps its holder in the view tag, which skips inflating and
			// findViewById when the cell is reused.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_add_picture, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageLoaderHelper.getImageLoader(mContext,
					ImageLoader.getInstance()).displayImage(
					"http://img.example/driver/" + u_id + "/"
							+ mBitmaps.get(position),
					holder.img,
					com.midalin.dudu.common.util.ViewHolder.getDisplayBuild(R.drawable.default_image)
							.build());
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CarStylePhotosActivity.class);
					// Full-size URLs come from mBigImg rather than the thumbnail list, and the
					// tapped thumbnail's index is passed as the starting position in that array.
					String[] pics = new String[mBigImg.size()];
					for (int i = 0; i < mBigImg.size(); i++) {
						pics[i] = "http://img.example/driver/" + u_id + "/"
								+ mBigImg.get(i);
					}
					intent.putExtra("pic_url", pics);
					intent.putExtra("u_id", u_id);
					intent.putExtra("fromCircle", "fromCircle");
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches the cell's single ImageView.
		 */
		class ViewHolder {
			ImageView img;
		}

	}
}
