/*
 * Shows a paged feed of posts from the server in a pull-to-refresh list. Each row shows an avatar,
 * name, text, time and a thumbnail grid, plus either a delete or a chat action depending on
 * whether the post's eid matches the stored user id. onResume loads the page held in mPage, and
 * updateUI builds the adapter and refresh listeners on its first call, then only hands later lists
 * to the adapter. Pull-down resets to page 1 and replaces mLists, while pull-up advances mPage and
 * appends. Deleting a post reloads page 1, and tapping a thumbnail opens a photo viewer with the
 * full-size URLs.
 */
package com.midalin.dudu.fragment.main;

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

public class BusinessCircleFragment extends BaseFragment {
	@ViewInject(R.id.list_business_circle)
	private PullToRefreshListView list_business_circle;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	
	private Activity mContext;
	private View mView;
	/**
	 * Replaced by pull-down and default loads, appended to by pull-up, and compared with
	 * mTotalCount to decide whether more pages exist.
	 */
	private List<BusinessCircleItem> mLists = new ArrayList<BusinessCircleItem>();
	private ComAdapter<BusinessCircleItem> mAdapter;
	
	/**
	 * One-based page number sent as the "page" parameter; reset to 1 on pull-down and after a
	 * delete, incremented on pull-up.
	 */
	private int mPage = 1;
	/**
	 * Refresh-type tags passed to getDataFromNet; any other value, such as "", replaces the list
	 * without calling onRefreshComplete.
	 */
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";
	/**
	 * Total post count from the last successful response with errcode "0"; stays 0 until then.
	 */
	private int mTotalCount;
	/**
	 * Current user's stored Huanxin id; rows whose eid equals it get the delete action instead of
	 * chat.
	 */
	private String mEid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.fragment_business_circle, null);
		// Fills the @ViewInject fields from mView and binds the @OnClick handler, so it must run
		// before any of those views is touched.
		ViewUtils.inject(this, mView);
		
		tv_global_title_left.setVisibility(View.GONE);
		
		mEid = SharePreUtil.getHuanxinId(mContext);
		
		return mView;
	}
	
	@Override
	public void onResume() {
		// Read again on every resume so rows rendered afterwards compare against the id stored
		// now.
		mEid = SharePreUtil.getHuanxinId(mContext);
		// Loads whatever page mPage holds at resume and replaces the list with it.
		getDataFromNet("");
		super.onResume();
	}
	
	@OnClick(R.id.tv_global_title_right)
	public void release(View view){
		switch (view.getId()) {
		case R.id.tv_global_title_right:
			Intent intent = new Intent(mContext, AddDynamicActivity.class);
			// Opens the post editor; when it closes, this fragment resumes and onResume reloads
			// the feed.
			startActivityForResult(intent, 1);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts the page and token, parses the reply as BusinessCircleBean and applies it according to
	 * refreshType; the callback runs after the request completes.
	 */
	private void getDataFromNet(final String refreshType){
		String url = "https://ddhy.example/index.php?c=activety&m=activety_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("page", mPage+"");
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		
		HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String json_str = arg0.result.toString();
				BusinessCircleBean b = new Gson().fromJson(json_str, BusinessCircleBean.class);
				// Only "403" and "0" are handled; any other errcode leaves the list as it was and
				// does not end a running refresh.
				if(!b.getErrcode().equals("403")){
					if(b.getErrcode().equals("0")){
						mTotalCount = b.getTotals();
						
						if(refreshType.equals(PULL_DOWN)){
							// Swaps in the new list object; updateUI passes it to the existing
							// adapter, or to a new one on the first load.
							mLists = b.getList();
							updateUI();
							list_business_circle.onRefreshComplete();
						} else if(refreshType.equals(PULL_UP)){
							mLists.addAll(b.getList());
							updateUI();
							list_business_circle.onRefreshComplete();
						} else{
							mLists = b.getList();
							updateUI();
						}
					}
				}else{
					list_business_circle.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				list_business_circle.onRefreshComplete();
			}
			
		});
	}
	
	/**
	 * First call creates the row adapter and registers the refresh listeners, so the listeners
	 * exist only after the first successful load.
	 */
	protected void updateUI() {
		if(mAdapter == null){
			mAdapter = new ComAdapter<BusinessCircleItem>(mContext, R.layout.item_business_circle, mLists) {

				@Override
				public void customSet(com.midalin.dudu.common.util.ViewHolder holder,
						final BusinessCircleItem item, final int position) {
					// Avatar URL is the fixed image prefix plus photo_100, with the default head
					// portrait used while loading and on failure.
					holder.setImageResource(R.id.img_avatar, "http://ddhyimg.example/pic/"+item.getPhoto_100(), R.drawable.img_headportrait, R.drawable.img_headportrait);
					
					String name = item.getName();
					if(TextUtil.isNotNull(name)){
						holder.setText(R.id.tv_username, name);
					}else{
						holder.setText(R.id.tv_username, "嘟嘟货运用户");
					}
					
					String detail = item.getDetail();
					if(TextUtil.isNotNull(detail)){
						holder.setText(R.id.tv_msg, detail);
					}else{
						holder.setText(R.id.tv_msg, "");
					}
					
					holder.setText(R.id.tv_release_time, item.getDateline());
					
					// The same text view serves as a delete button for the user's own posts and a
					// chat button for everyone else's; its listener is replaced on each bind.
					TextView chatView = (TextView) holder.getView(R.id.chat_inline);
					String eid = item.getEid();
					if(eid.equals(mEid)){
						chatView.setText("删除动态");
						chatView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext).setTitle("确定删除此条动态？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Sends the post's server id; the success path reloads
										// page 1 rather than using position.
										deleteMessage(item.getId(), position);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										
									}
								}).show();
							}
						});
					} else{
						chatView.setText("在线聊天");
						chatView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String eid = item.getEid();
								// Repeats the ownership check at click time against the current
								// mEid.
								if(eid.equals(mEid)){
									Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
								}else{
									DuduChatBean b = new DuduChatBean();
									b.setU_id(item.getDu_id());
									b.setE_id(item.getEid());
									b.setU_name(item.getName());
									b.setU_avatar("http://ddhyimg.example/pic/"+b.getDu_avatar());
									Intent intent = new Intent(mContext, ChatActivity.class);
									intent.putExtra("userId", b);
									startActivity(intent);
								}
									
							}
						});
					}
					
					
					List<String> photo_thumb = item.getPhoto_thumb();
					MyGridView mgv = (MyGridView) holder.getView(R.id.gv_imgs);
					// Recycled rows may come from a post with images, so visibility is set in both
					// branches.
					if(photo_thumb != null){
						mgv.setVisibility(View.VISIBLE);
						mgv.setAdapter(new ImagesAdapter(photo_thumb, item.getPhoto_arr(), mContext, item.getDu_id()));
					}else{
						mgv.setVisibility(View.GONE);
					}
				}
			};
			list_business_circle.setAdapter(mAdapter);
			list_business_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					mPage = 1;
					getDataFromNet(PULL_DOWN);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// For example, with mTotalCount 25 and 20 loaded, the next page is fetched;
					// with 25 loaded, a toast shows instead and onRefreshComplete stops the
					// indicator.
					if(mTotalCount > mLists.size()){
						mPage++;
						getDataFromNet(PULL_UP);
					}else{
						Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
						list_business_circle.onRefreshComplete();
					}
				}
			});
		}else{
			// Later loads only hand the current mLists to the adapter already attached.
			mAdapter.updateListView(mLists);
		}
	}
	
	/**
	 * Posts the id and token to the delete endpoint while a progress dialog blocks the screen;
	 * both callbacks dismiss the dialog.
	 */
	private void deleteMessage(String id, final int position){
		String url = "https://ddhy.example/index.php?c=activety&m=delete_activety";
		RequestParams p = new RequestParams();
		p.addBodyParameter("id", id);
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("正在删除...");
		pd.show();
		
		HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				pd.dismiss();
				
				String json_str = arg0.result.toString();
				BaseEntity b = new Gson().fromJson(json_str, BaseEntity.class);
				if(!b.getErrcode().equals("403")){
					if(b.getErrcode().equals("0")){
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						// Resetting to page 1 and loading with the "" type replaces the whole
						// list, so the deleted post drops out.
						mPage = 1;
						getDataFromNet("");
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
			}
		});
	}
	
	/**
	 * Grid adapter for one post's thumbnails: it displays the mBitmaps file names and, on a tap,
	 * passes every mBigImg file to the photo viewer.
	 */
	private class ImagesAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<String> mBitmaps;
		private List<String> mBigImg;
		private String u_id;
		
		public ImagesAdapter(List<String> bitmaps, List<String> bigImg, Context context, String du_id){
			this.mBitmaps = bitmaps;
			this.inflater = LayoutInflater.from(context);
			this.mBigImg = bigImg;
			this.u_id = du_id;
		}
		
		@Override
		public int getCount() {
			return this.mBitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mBitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder v;
			// Inflates and tags a holder only for a new cell; recycled cells reuse the holder
			// stored in their tag.
			if(convertView == null){
				convertView = this.inflater.inflate(R.layout.item_add_picture, null);
				v = new ViewHolder();
				v.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(v);
			}else{
				v = (ViewHolder) convertView.getTag();
			}
			
			// Image URL has the form driver folder, then u_id, then file name, with default_image
			// as the placeholder.
			ImageLoaderHelper.getImageLoader(mContext, ImageLoader.getInstance())
								.displayImage("http://ddhyimg.example/driver/"+u_id+"/"+ mBitmaps.get(position), v.img, 
										com.midalin.dudu.common.util.ViewHolder.getDisplayBuild(R.drawable.default_image)
									.build());
			v.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CarStylePhotosActivity.class);
					// The array is sized to mBigImg and filled with the same URL pattern as the
					// thumbnails; the tapped thumbnail's index goes in "position" so the viewer
					// can pick a starting picture.
					String[] pics = new String[mBigImg.size()];
					for (int i = 0; i < mBigImg.size(); i++) {
						pics[i] = "http://ddhyimg.example/driver/"+u_id+"/"+ mBigImg.get(i);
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
		 * Caches the cell's ImageView to avoid repeated findViewById calls on recycled cells.
		 */
		class ViewHolder{
			ImageView img;
		}
	} 
}
