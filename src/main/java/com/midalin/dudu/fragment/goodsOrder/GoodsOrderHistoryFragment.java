/*
 * Shows the signed-in user's historical goods orders in a pull-to-refresh list, paging through the
 * server's goods_list endpoint ten items at a time. Each resume and each pull-down reloads page 1.
 * A pull-up appends the next page until the loaded count reaches the server's total. The first
 * load, and every full reload, rebuilds the list view and its adapter around the newly returned
 * list. Row buttons let the user delete an order, contact the driver or open the rating screen,
 * and tapping a row opens the detail screen.
 */
package com.midalin.dudu.fragment.goodsOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.goodsOrder.CommentsDriverActivity;
import com.midalin.dudu.activity.goodsOrder.HistoryOrderDetailActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.CofirmDialogBuilder;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.fragment.DuduBaseFragment;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderItemEntity;
import com.midalin.dudu.model.goodsOrder.MyGoodsOrderEntity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/** 历史货单的Fragment
 * @FileName: GoodsOrderHistoryFragment.java 
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class GoodsOrderHistoryFragment extends DuduBaseFragment {
	private Activity mContext;
	private View mView;
	private PullToRefreshListView mListView;
	private List<GoodsOrderItemEntity> mLists = new ArrayList<GoodsOrderItemEntity>();
	private ComAdapter<GoodsOrderItemEntity> mAdapter;
	// One-based page index sent to the server, paired with pagesize; the refresh handlers and the
	// failure callback move it up and down.
	private int page = 1;
	private int pagesize = 10;
	// Handle of the most recent list request, kept so onDestroy can cancel it.
	private HttpHandler<Object> cacheHttp;
	private RequestCallBack<Object> requestCallBack;
	
	// Progress dialog that getDataFromNet replaces on every call; the delete callback shows
	// whichever instance was created last.
	MyDialogPro pd;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is captured here because every request, dialog and intent below uses
		// it as its context.
		mContext = getActivity();
		mView = inflater.inflate(R.layout.goods_order_listview, null);
		return mView;
	}

	@Override
	public void onResume() {
		// Every return to this fragment restarts from page 1 with an empty pull status, so
		// getDataFromNet takes its first-load or full-reload branch, never the append branch.
		page = 1;
		getDataFromNet("");
		super.onResume();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		try {
		mListView = (PullToRefreshListView) mView.findViewById(R.id.mListView);
		// The adapter is bound to whatever list mLists references at this moment, so any later
		// replacement of mLists needs this method to run again.
		mAdapter = new ComAdapter<GoodsOrderItemEntity>(mContext,R.layout.goods_order_going_listview_item, mLists) {

			@Override
			public void customSet(ViewHolder holder, final GoodsOrderItemEntity item, int position) {
				String u_avatar = item.getU_avatar();
				if(TextUtil.isNotNull(u_avatar)){
					// The avatar is only loaded when the entity has one; the image URL is the
					// fixed prefix plus the stored file name.
					holder.setImageResource(R.id.userIcon,"http://images.example/pic/"+u_avatar,R.drawable.img_default_car,R.drawable.img_default_car);
				}
				String userName = item.getU_name();
				if(TextUtil.isNotNull(userName)){
					holder.setText(R.id.userName, userName);
				}else{
					holder.setText(R.id.userName, "嘟嘟货运用户");
				}
				String carNum = item.getC_engine_no();
				if(TextUtil.isNotNull(carNum)){
					holder.setText(R.id.carNum, carNum);
				}else{
					holder.setText(R.id.carNum, "");
				}
				
				holder.setText(R.id.marks, item.getU_grade());
				
				
				String isZan = item.getIs_support();
				ImageView img_zan = (ImageView) holder.getView(R.id.zan);
				// Only "1" shows the liked icon; any other non-null value shows the unliked icon,
				// and a null value leaves the image as it is.
				if(TextUtil.isNotNull(isZan)){
					if(isZan.equals("1")){
						img_zan.setImageResource(R.drawable.icon_is_zan);
					}else{
						img_zan.setImageResource(R.drawable.icon_not_zan);
					}
				}
				String u_grade = item.getU_grade();
				if(TextUtil.isNotNull(u_grade)){
					holder.setText(R.id.marks,u_grade);
				}else{
					holder.setText(R.id.marks,"0");
				}
				holder.setText(R.id.zanNum, item.getU_heart());
				holder.setText(R.id.sendTime, item.getG_send_time());
				holder.setText(R.id.startPlace, item.getG_start_place());
				holder.setText(R.id.destination, item.getG_end_place());
				String str = TextUtil.setWeight(item.getG_weight_volume(), item.getDg_weight_type())+" "+item.getG_type();
				holder.setText(R.id.goodsAbout, str);
				Button deleteBtn = (Button) holder.getView(R.id.deleteOrder);
				deleteBtn.setVisibility(View.VISIBLE);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CofirmDialogBuilder.showDialog(mContext, "是否删除该货单？", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletion posts the order id together with the stored user id and
								// token; the confirm dialog is closed before the progress dialog
								// appears.
								String url = "https://api.example/index.php?c=shipper_order&m=shipper_del";
								RequestParams p = new RequestParams();
								p.addBodyParameter("g_id", item.getG_id());
								p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
								p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
								CofirmDialogBuilder.dimiss();
								pd.show();
								HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {

									@Override
									public void onSuccess(ResponseInfo<Object> response) {
										String json_str = response.result.toString();
										Gson gson = new Gson();
										BaseEntity mJson_entity = gson.fromJson(json_str, BaseEntity.class);
										pd.dismiss();
										// An errcode of "0" means success, after which the list is
										// reloaded from page 1 so the deleted row disappears; any
										// other code shows the server's message.
										if(mJson_entity.getErrcode().equals("0")){
											Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
											page = 1;
											getDataFromNet("");
										}else{
											ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
										}
									}

									@Override
									public void onFailure(HttpException error,String msg) {
										pd.dismiss();
									}
								});
								}
						});
					}
				});
				Button confirmBtn = (Button) holder.getView(R.id.confirmOrder);
				
				String g_comment = item.getG_comment();
				if(TextUtil.isNotNull(g_comment)){
					RatingBar rb = (RatingBar) holder.getView(R.id.starNum);
					TextView tv = (TextView) holder.getView(R.id.tv_mark);
					// A value of "1" marks an order as already rated, which hides the rating
					// label, the stars and the action button. Any other non-null value keeps the
					// button as a "去评价" link, while a null value leaves the button untouched.
					if(g_comment.equals("1")){  // 评价过得隐藏其他控件
						tv.setVisibility(View.GONE);
						rb.setVisibility(View.GONE);
						confirmBtn.setVisibility(View.GONE);
					}else{
						
					tv.setVisibility(View.GONE);
					rb.setVisibility(View.GONE);
					confirmBtn.setText("去评价");
					confirmBtn.setBackgroundResource(R.drawable.btn_selector_confirm);
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,CommentsDriverActivity.class);
							intent.putExtra("g_id", item.getG_id());
							// The rating screen receives both the order id and the whole item, so
							// the entity must be serializable or parcelable as an intent extra.
							intent.putExtra("mInfo", item);
							startActivity(intent);
						}
					});
					
					}
				}
				holder.setText(R.id.location, item.getU_location());
				Button contactUser = (Button) holder.getView(R.id.contactUser);
				contactUser.setText(R.string.contactDriver);
				contactUser.setOnClickListener(new ContactListener(mContext, item.getC_phone()));
				holder.getView(R.id.confirmLayout).setVisibility(View.VISIBLE);
			}
		};
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				getDataFromNet(PULL_DOWN);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up stops once every item the server reported is loaded. For example, with a
				// total of 23 and 20 rows loaded, page goes from 2 to 3 and fetches the last
				// three.
				if(mTotalCount<=mLists.size()){
					mListView.onRefreshComplete();
					Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
				}else{
					page++;
					getDataFromNet(PULL_UP);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,HistoryOrderDetailActivity.class);
				// The item is read through the parent, so the list itself resolves the clicked
				// position to the entity.
				intent.putExtra("mInfo", (GoodsOrderItemEntity)parent.getItemAtPosition(position));
				startActivity(intent);
			}
			
		});
		
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onDestroy() {
		// Both the callback and the HTTP handle are cancelled so that a response arriving after
		// destruction does not touch released views.
		if (requestCallBack != null)
			requestCallBack.onCancelled();
		if (cacheHttp != null) {
			cacheHttp.cancel();
			cacheHttp = null;
		}
		super.onDestroy();
	}

	/**
	 * 访问服务器获得数据
	 * 
	 */
	private void getDataFromNet(final String pullStatus) {
		String url = "https://api.example/index.php?c=shipper_order&m=goods_list";
		RequestParams p = new RequestParams();
		// Type "3" is the list type sent for this history screen; the response is read from its
		// history_list field.
		p.addBodyParameter("type", "3");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		p.addBodyParameter("page", String.valueOf(page));
		p.addBodyParameter("pagesize", String.valueOf(pagesize));
		pd = new MyDialogPro(mContext);
		pd.show();
		requestCallBack = new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				MyGoodsOrderEntity mJson_entity = gson.fromJson(json_str, MyGoodsOrderEntity.class);
				
				pd.dismiss();
				if(mJson_entity.getErrcode().equals("0")){
					// The server's total count is stored on every success, and the pull-up check
					// compares it with mLists.size().
					mTotalCount = mJson_entity.getCount();
					if(isFirstIn){
						if(mLists != null){
							// The old list is cleared before mLists is pointed at the new one, and
							// only then is initView called, which builds the adapter on top of it.
							mLists.clear();
						}
						mLists = mJson_entity.getHistory_list();
						initView();
						isFirstIn = false;
						mListView.onRefreshComplete();
					}else if(pullStatus.equals(PULL_UP)){
						
							// The new page is appended to the list the adapter already holds, and
							// the selection moves to the old size, which is the first new row. For
							// example, with 10 rows already shown it scrolls to index 10.
							ArrayList<GoodsOrderItemEntity> list = mJson_entity.getHistory_list();
							int len = mLists.size();
							mLists.addAll(list);
							mAdapter.notifyDataSetChanged();
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						
					}else{
						// Pull-down and resume reloads replace the list reference, so initView
						// builds a new adapter for it; notifyDataSetChanged alone would leave the
						// old list on screen.
						mLists = mJson_entity.getHistory_list();
						mListView.onRefreshComplete();
						initView();
					}
					
				}else{
					ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				if(pullStatus.equals(PULL_UP)){
					// Rolling back the page increment lets the next pull-up ask for the same page
					// again.
					page--;
				}
				// The null check covers a failed first load, when initView has not yet created the
				// list view.
				if(mListView != null){
					mListView.onRefreshComplete();
				}
			}
		};
		cacheHttp = HttpUtil.getInstance().postRequest2(mContext, url, p, requestCallBack);
	}
}
