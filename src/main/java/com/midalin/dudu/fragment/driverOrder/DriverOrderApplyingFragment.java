/*
 * Shows the driver's orders that are under review in a pull-to-refresh list, fed by paged POST
 * requests. onCreateView loads the first page. Each successful reply then either rebuilds the
 * adapter and listeners through initView (first load or pull-down) or appends rows to the current
 * list (pull-up). The paging state, made up of page, pagesize, mTotalCount and isFirstIn, is
 * inherited from DuduBaseFragment and is shared by the request builder and the refresh listeners.
 * onDestroy cancels any request still in flight.
 */
package com.midalin.dudu.fragment.driverOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.driverOrder.DriverOrderAppylingDetailActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.fragment.DuduBaseFragment;
import com.midalin.dudu.model.dirverOrder.DriverOrderEntity;
import com.midalin.dudu.model.dirverOrder.DriverOrderItemEntity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 审核中订单列表
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class DriverOrderApplyingFragment extends DuduBaseFragment {
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	private View mView;
	
	private List<DriverOrderItemEntity> mLists;
	private ComAdapter<DriverOrderItemEntity> mComAdapter;
	private Context mContext;
	private HttpHandler<Object> cacheHttp;
	private RequestCallBack<Object> requestCallBack;
	
	MyDialogPro pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.driver_order_listview, null);
		ViewUtils.inject(this,mView);
		mContext = getActivity();
		// The first reply goes through the isFirstIn branch, which never reads pullStatus, so an
		// empty status is enough here.
		getDataFromNet("");
		return mView;
	}

	@Override
	public void onDestroy() {
		// The outstanding request is cancelled and its handler dropped before the fragment is torn
		// down.
		if (requestCallBack != null) {
			requestCallBack.onCancelled();
		}
		if(cacheHttp != null) {
			cacheHttp.cancel();
			cacheHttp = null;
		}
		super.onDestroy();
	}
	
	private void getDataFromNet(final String pullStatus) {
		String url = "https://freight-api.example/index.php"
				+ "?c=transport_order&m=order_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "1");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		// Pull-down resets page to 1, and pull-up increments it before calling here, so this sends
		// the page to load.
		p.addBodyParameter("page", page + "");
		p.addBodyParameter("pagesize", pagesize + "");
		
		// One progress dialog is reused across requests; both the failure and the success paths
		// dismiss it.
		if(pd == null) {
			pd = new MyDialogPro(mContext);
		}
		pd.show();
		requestCallBack = new RequestCallBack<Object>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
			}
			
			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String json_str = arg0.result.toString();
				Gson gson = new Gson();
				pd.dismiss();
				DriverOrderEntity mJson_entity = gson.fromJson(json_str,DriverOrderEntity.class);
				if(mJson_entity.getErrcode().equals("0")) {
					// The server's total row count decides pull-up paging, e.g. a count of 25 with
					// 20 rows loaded allows another page, while 25 loaded stops.
					mTotalCount = mJson_entity.getCount();
					if(isFirstIn) {
						if (mLists != null) {
							mLists.clear();
						}
						mLists = mJson_entity.getList();
						initView();
						isFirstIn = false;
						mListView.onRefreshComplete();
					}else {
						// Pull-up appends the new page. len is taken before addAll so the list
						// scrolls to the first new row, e.g. index 20 after a first page of 20.
						if (pullStatus.equals(PULL_UP)) {
							List<DriverOrderItemEntity> list = mJson_entity.getList();
							int len = mLists.size();
							mLists.addAll(list);
							mComAdapter.notifyDataSetChanged();
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						}else {
							// Pull-down replaces the whole list and rebuilds the adapter through
							// initView instead of notifying the old adapter.
							mLists = mJson_entity.getList();
							mListView.onRefreshComplete();
							initView();
						}
					}
				}else {
					ToastUtils.showMessage(mJson_entity.getErr_info(),getActivity());
				}
			}
		};
		cacheHttp = HttpUtil.getInstance().postRequest2(mContext,url,p, requestCallBack);

	}
	
	// Each call creates a new adapter over the current mLists and registers the item and refresh
	// listeners again.
	private void initView() {
		try {
			mComAdapter = new ComAdapter<DriverOrderItemEntity>(mContext, R.layout.driver_order_item_driver, mLists) {

				@Override
				public void customSet(ViewHolder holder, DriverOrderItemEntity item, int position) {
					holder.setText(R.id.sendTime, item.getG_send_time());
					holder.setText(R.id.startPlace, item.getG_start_place());
					holder.setText(R.id.destination, item.getG_end_place());
					String str = TextUtil.setWeight(item.getG_weight_volume(),item.getDg_weight_type()) + " " + item.getG_car_length();
					holder.setText(R.id.goodsAbout, str);
					// Rows in this review state hide the confirm button and keep only the contact
					// button, which is wired to the row's u_phone.
					holder.getView(R.id.confirmOrder).setVisibility(View.GONE);
					Button contactUser = (Button)holder.getView(R.id.contactUser);
					contactUser.setText("联系货主");
					contactUser.setOnClickListener(new ContactListener(mContext,item.getU_phone()));
					holder.getView(R.id.confirmLayout).setVisibility(View.VISIBLE);
				}
			};
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,DriverOrderAppylingDetailActivity.class);
					// The row is read through the adapter view, which accounts for any header
					// offset in position.
					DriverOrderItemEntity mInfo = (DriverOrderItemEntity) parent.getItemAtPosition(position);
					intent.putExtra("mInfo", mInfo);
					startActivity(intent);
				}
			});
			mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					page = 1;
					getDataFromNet(PULL_DOWN);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// When the loaded rows already reach mTotalCount, no request is sent and the
					// refresh indicator is closed at once.
					if(mTotalCount <= mLists.size()) {
						mListView.onRefreshComplete();
						Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
					}else {
						page++;
						getDataFromNet(PULL_UP);
					}
				}
			});
			mListView.setAdapter(mComAdapter);
			
		} catch (Exception e) {
		}
	}
}
