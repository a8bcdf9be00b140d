/*
 * Loads a paged list of goods orders from the shipper_order goods_list endpoint and shows them in
 * a pull-to-refresh list whose rows can confirm receipt, hand a phone number to ContactListener or
 * open a detail screen. Each resume and each pull-down restarts at page 1, while pull-up appends
 * the next page until the list holds the server's count. A successful first-page load replaces the
 * backing list and reruns initView, so the adapter and listeners are built over the fresh data.
 * Confirming receipt posts the order id and, on success, reloads page one. The progress dialog is
 * created by the first load and reused by both requests.
 */
package com.midalin.dudu.fragment.goodsOrder;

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
import android.widget.ListView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.goodsOrder.GoingOrderDetailActivity;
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

public class GoodsOrderGoingFragment extends DuduBaseFragment {

	private View mView;
	private PullToRefreshListView mListView;
	private ComAdapter<GoodsOrderItemEntity> mAdapter;
	/**
	 * Backing rows for the adapter. First-page loads replace this reference with the server's
	 * list, and pull-up appends to it; its size is compared with mTotalCount to decide whether
	 * more pages exist.
	 */
	private ArrayList<GoodsOrderItemEntity> mLists = new ArrayList<GoodsOrderItemEntity>();
	/**
	 * Created lazily in getDataFromNet and shared with the confirm-receipt request, which relies
	 * on a load having run first.
	 */
	MyDialogPro pd;
	private Activity mContext;

	/**
	 * Handle of the list request in flight, kept so onDestroy can cancel it.
	 */
	private HttpHandler<Object> cacheHttp;
	private RequestCallBack<Object> requestCallBack;

	/**
	 * 1-based page number sent to the server; pull-up increments it before requesting and a failed
	 * pull-up decrements it back.
	 */
	private int page = 1;
	private int pagesize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.goods_order_listview, null);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 with an empty status makes every return to this screen reload the
		// first page rather than append.
		page = 1;
		getDataFromNet("");
	}

	/**
	 * Rebuilds the adapter and listeners over the current mLists; it is called after each
	 * successful first-page load because mLists has just been replaced. Any exception while
	 * building is swallowed.
	 */
	private void initView() {

		try {
			mListView = (PullToRefreshListView) mView
					.findViewById(R.id.mListView);

			mAdapter = new ComAdapter<GoodsOrderItemEntity>(mContext,
					R.layout.goods_order_going_listview_item, mLists) {
				@Override
				public void customSet(ViewHolder holder,
						GoodsOrderItemEntity item, int position) {

					String u_avatar = item.getU_avatar();
					// The avatar is loaded only when a file name is present, by appending it to
					// the image base path.
					if (TextUtil.isNotNull(u_avatar)) {
						holder.setImageResource(R.id.userIcon,
								"http://images.app.example/pic/" + u_avatar,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					}
					String userName = item.getU_name();
					if (TextUtil.isNotNull(userName)) {
						holder.setText(R.id.userName, userName);
					} else {
						holder.setText(R.id.userName, "嘟嘟货运用户");
					}
					String carNum = item.getC_engine_no();
					if (TextUtil.isNotNull(carNum))
						holder.setText(R.id.carNum, carNum);
					else
						holder.setText(R.id.carNum, "");
					String isZan = item.getIs_support();
					ImageView img_zan = (ImageView) holder.getView(R.id.zan);
					// Only the string "1" selects the liked icon; null or any other value shows
					// the unliked one.
					if (isZan != null && isZan.equals("1")) {
						img_zan.setImageResource(R.drawable.icon_is_zan);
					} else {
						img_zan.setImageResource(R.drawable.icon_not_zan);
					}
					String u_grade = item.getU_grade();
					if (TextUtil.isNotNull(u_grade))
						holder.setText(R.id.marks, u_grade);
					else
						holder.setText(R.id.marks, "0");

					holder.setText(R.id.zanNum, item.getU_heart());
					holder.setText(R.id.sendTime, item.getG_send_time());

					holder.setText(R.id.startPlace, item.getG_start_place());
					holder.setText(R.id.destination, item.getG_end_place());
					// The weight text from TextUtil.setWeight and the goods type are joined by one
					// space.
					String goodsAboutText = (TextUtil.setWeight(
							item.getG_weight_volume(), item.getDg_weight_type()))
							+ " " + item.getG_type();
					holder.setText(R.id.goodsAbout, goodsAboutText);

					Button confirmBtn = (Button) holder.getView(R.id.confirmOrder);
					confirmBtn.setText(R.string.confirmReceive);
					// Each row's button carries its own order id, so the confirm request targets
					// that row's order.
					confirmBtn.setOnClickListener(new ConfirmOrder(
							item.getG_id(), position));
					Button contactUser = (Button) holder.getView(R.id.contactUser);
					contactUser.setText(R.string.contactDriver);
					contactUser.setOnClickListener(new ContactListener(
							mContext, item.getC_phone()));
					holder.getView(R.id.confirmLayout).setVisibility(
							View.VISIBLE);
				}
			};
			mListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@SuppressWarnings("rawtypes")
						@Override
						public void onPullDownToRefresh(PullToRefreshBase refreshView) {
							page = 1;
							getDataFromNet(PULL_DOWN);
						}

						@SuppressWarnings("rawtypes")
						@Override
						public void onPullUpToRefresh(PullToRefreshBase refreshView) {
							// Stops when the loaded rows already cover the server's count. For
							// example, with a count of 25 and 20 rows held, page becomes 3 and is
							// fetched; with 25 held, only a toast is shown.
							if (mTotalCount <= mLists.size()) {
								mListView.onRefreshComplete();
								Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
							} else {
								page++;
								getDataFromNet(PULL_UP);
							}

						}

					});

			mListView.setAdapter(mAdapter);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(mContext,
									GoingOrderDetailActivity.class);
							// The row entity is passed whole to the detail screen under the
							// "mInfo" key.
							intent.putExtra("mInfo",
									(GoodsOrderItemEntity) parent
											.getItemAtPosition(position));
							startActivity(intent);
						}
					});

		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the request callback and the HTTP handler so a response arriving after
		// destruction is not processed against this fragment.
		if (requestCallBack != null)
			requestCallBack.onCancelled();
		if (cacheHttp != null) {
			cacheHttp.cancel();
			cacheHttp = null;
		}
		super.onDestroy();
	}

	private void getDataFromNet(final String pullStatus) {
		String url = "https://api.app.example/index.php?c=shipper_order&m=goods_list";
		RequestParams p = new RequestParams();
		// type "2" together with page and pagesize (10) selects which orders and which slice the
		// server returns.
		p.addBodyParameter("type", "2");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		p.addBodyParameter("page", page + "");
		p.addBodyParameter("pagesize", pagesize + "");
		// The dialog is built once and shown again on each later request.
		if (pd == null) {
			pd = new MyDialogPro(mContext);
		}
		pd.show();
		requestCallBack = new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json_str = responseInfo.result.toString();
				Gson gson = new Gson();
				MyGoodsOrderEntity mJson_entity = gson.fromJson(json_str,
						MyGoodsOrderEntity.class);
				pd.dismiss();
				// An errcode of "0" means success; any other code shows the server's err_info
				// instead of touching the list.
				if (mJson_entity.getErrcode().equals("0")) {
					mTotalCount = mJson_entity.getCount();
					// On the first load the list view has no adapter yet, so initView must run
					// after mLists is set.
					if (isFirstIn) {
						if (mLists != null) {
							mLists.clear();
						}
						mLists = mJson_entity.getGoing_list();
						initView();
						isFirstIn = false;
						mListView.onRefreshComplete();
					} else {
						// Pull-up appends; any other status (pull-down, resume or reload after
						// confirming) replaces the list and rebuilds the view.
						if (pullStatus.equals(PULL_UP)) {
							ArrayList<GoodsOrderItemEntity> list = mJson_entity.getGoing_list();
							int len = mLists.size();
							mLists.addAll(list);
							mAdapter.notifyDataSetChanged();
							// len is the row count before appending, so the view scrolls to the
							// first new row; with 10 rows held and 10 appended, selection goes to
							// index 10.
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						} else {
							mLists = mJson_entity.getGoing_list();
							mListView.onRefreshComplete();
							initView();
						}

					}
				} else {
					ToastUtils.showMessage(mJson_entity.getErr_info(),
							mContext);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				pd.dismiss();
				// Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for the
				// same page again.
				if (pullStatus.equals(PULL_UP)) {
					page--;
				}
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
			}

		};
		cacheHttp = HttpUtil.getInstance().postRequest2(mContext, url, p,
				requestCallBack);
	}

	/**
	 * Click handler for a row's confirm button: asks for confirmation, then posts
	 * confirm_receive_goods for the stored order id.
	 */
	class ConfirmOrder implements View.OnClickListener {
		private String g_id;

		public ConfirmOrder(String g_id, int position) {
			this.g_id = g_id;
		}

		@Override
		public void onClick(View view) {
			CofirmDialogBuilder.showDialog(mContext, "您是否已经收到货物",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String url = "https://api.app.example/index.php?c=shipper_order&m=confirm_receive_goods";
							RequestParams p = new RequestParams();
							p.addBodyParameter("u_id",
									SharePreUtil.getUser_id(mContext));
							p.addBodyParameter("token",
									SharePreUtil.getOauth(mContext));
							p.addBodyParameter("g_id", g_id);
							// The confirm dialog is closed before the progress dialog is shown, so
							// only one dialog is on screen.
							CofirmDialogBuilder.dimiss();
							pd.show();
							HttpUtil.getInstance().postRequest(mContext, url,
									p, new RequestCallBack<Object>() {

										@Override
										public void onSuccess(
												ResponseInfo<Object> responseInfo) {
											String json_str = responseInfo.result
													.toString();
											Gson gson = new Gson();
											BaseEntity baseEntity = gson
													.fromJson(json_str,
															BaseEntity.class);
											pd.dismiss();
											if (baseEntity.getErrcode()
													.equals("0")) {
												// A successful confirmation reloads from page 1 with
												// an empty status, which replaces the list rather
												// than appending.
												page = 1;
												getDataFromNet("");
												Toast.makeText(mContext, "收货成功", Toast.LENGTH_SHORT)
														.show();
											} else {
												ToastUtils.showMessage(baseEntity.getErr_info(), mContext);
											}
										}

										@Override
										public void onFailure(
												HttpException exception,
												String message) {
											pd.dismiss();
										}
									});
						}
					});
		}
	}

}
