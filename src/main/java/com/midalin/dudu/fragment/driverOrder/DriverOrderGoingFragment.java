/*
 * Shows a paged list of the driver's in-progress transport orders, fetched from the server.
 * onResume resets to page 1 and calls getDataFromNet, whose callback either replaces mLists and
 * rebuilds the list through initView, or appends a further page to it. initView binds each row and
 * wires pull-down (reload page 1) and pull-up (next page). Each row can open the detail screen or
 * confirm delivery, and a successful confirmation reloads page 1. The progress dialog pd and the
 * page counters are shared by all of these paths.
 */
package com.midalin.dudu.fragment.driverOrder;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.driverOrder.DriverOrderGoingDetailActivity;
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
import com.midalin.dudu.model.dirverOrder.DriverOrderEntity;
import com.midalin.dudu.model.dirverOrder.DriverOrderItemEntity;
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

@SuppressLint({ "NewApi", "ValidFragment" }) public class DriverOrderGoingFragment extends DuduBaseFragment
{
	private Activity mContext; // 上下文对象
	private View mView; // 主布局
	private PullToRefreshListView mListView;
	private ComAdapter<DriverOrderItemEntity> mComAdapter;
	private List<DriverOrderItemEntity> mLists = new ArrayList<DriverOrderItemEntity>();
	// Kept so onDestroy can cancel it; it is replaced on every list request, so only the latest
	// list request is tracked.
	private RequestCallBack<Object> requestCallBack;
	private HttpHandler<Object> cacheHttp;
	// Created lazily by the first getDataFromNet call and reused by the confirm-delivery request,
	// which assumes a list load has already run.
	MyDialogPro pd;// 进度条

	@SuppressLint("NewApi")
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		mView = inflater.inflate(R.layout.driver_order_listview, null);
		return mView;
	}

	// Cancels the pending list request so its callback does not touch views after the fragment is
	// gone; the confirm-delivery request is not tracked here.
	@Override public void onDestroy()
	{
		if(requestCallBack != null)
		{
			requestCallBack.onCancelled();
		}

		if(cacheHttp != null)
		{
			cacheHttp.cancel();
			cacheHttp = null;
		}
		super.onDestroy();
	}

	// Posts page and pagesize for the current page. pullStatus matters only after the first
	// successful load: PULL_UP appends the result, and any other value replaces the list.
	private void getDataFromNet(final String pullStatus)
	{
		String url = "https://api.example/index.php?c=transport_order&m=order_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("type", "2");
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		p.addBodyParameter("page", page + "");
		p.addBodyParameter("pagesize", pagesize + "");
		if(pd == null)
		{
			pd = new MyDialogPro(mContext);
		}
		pd.show();
		requestCallBack = new RequestCallBack<Object>()
		{
			@Override public void onSuccess(ResponseInfo<Object> response)
			{
				String json_str = response.result.toString();
				Gson gson = new Gson();
				DriverOrderEntity mJson_entity = gson.fromJson(json_str, DriverOrderEntity.class);
				pd.dismiss();
				// A non-zero errcode shows the server message and leaves the list and page
				// unchanged.
				if(mJson_entity.getErrcode().equals("0"))
				{
					mTotalCount = mJson_entity.getCount();
					// The first load, or any load before one succeeds, takes this branch, because
					// the adapter and the listeners do not exist until initView runs.
					if(isFirstIn)
					{
						if(mLists != null)
						{
							// Clears the old list object in place before mLists is pointed at the
							// new list from the response.
							mLists.clear();
						}

						mLists = mJson_entity.getList();
						initView();
						isFirstIn = false;
						mListView.onRefreshComplete();
					}
					else
					{
						if(pullStatus.equals(PULL_UP))
						{
							List<DriverOrderItemEntity> list = mJson_entity.getList();
							// The old size becomes the scroll target. With 10 rows shown and 10
							// arriving, len is 10, the list grows to 20, and setSelection(10) puts
							// the first new row at the top.
							int len = mLists.size();
							// Appends to the same list object the adapter already holds, so
							// notifyDataSetChanged is enough here.
							mLists.addAll(list);
							mComAdapter.notifyDataSetChanged();
							mListView.getRefreshableView().setSelection(len);
							mListView.onRefreshComplete();
						}
						else
						{
							// Replacing the reference leaves the existing adapter on the old list,
							// so initView must build a new adapter around the new one.
							mLists = mJson_entity.getList();
							mListView.onRefreshComplete();
							initView();
						}
					}
				}
				else
				{
					ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
				}
			}

			@Override public void onFailure(HttpException error, String msg)
			{
				pd.dismiss();
			}
		};
		cacheHttp = HttpUtil.getInstance().postRequest2(mContext, url, p, requestCallBack);
	}

	// Runs on every return to the fragment, so the list is reloaded from page 1 each time it
	// becomes visible.
	@Override public void onResume()
	{
		page = 1;
		getDataFromNet("");
		super.onResume();
	}

	// Called after each list replacement. It re-finds the list view and replaces the click
	// listener, the adapter and the refresh listener. Any exception while setting up is swallowed,
	// which leaves the list as it was.
	private void initView()
	{
		try
		{
			mListView = (PullToRefreshListView) mView.findViewById(R.id.mListView);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent = new Intent(mContext, DriverOrderGoingDetailActivity.class);
					// The tapped row's entity is passed to the detail screen under the extra key
					// "mInfo".
					intent.putExtra("mInfo", (DriverOrderItemEntity) parent.getItemAtPosition(position));
					startActivity(intent);
				}
			});

			mComAdapter = new ComAdapter<DriverOrderItemEntity>(mContext, R.layout.going_history_commen_item, mLists)
			{
				// Binds one order row. Views are set only when a value is present, so a row may
				// keep whatever its view last showed.
				@Override public void customSet(ViewHolder holder, final DriverOrderItemEntity item, int position)
				{
					String user_avatar = item.getU_avatar();
					if(TextUtil.isNotNull(user_avatar))
					{
						holder.setImageResource(R.id.userIcon, "http://img.example/pic/" + user_avatar, R.drawable.img_headportrait, R.drawable.img_headportrait);
					}
					String userName = item.getU_name();
					if(TextUtil.isNotNull(userName))
					{
						holder.setText(R.id.userName, userName);
					}
					else
					{
						holder.setText(R.id.userName, mContext.getString(R.string.unkownName));
					}
					View carNum = holder.getView(R.id.carNum);
					carNum.setVisibility(View.GONE);

					String grade = item.getU_grade();
					if(TextUtil.isNotNull(grade))
					{
						holder.setText(R.id.marks, grade);
					}

					String is_support = item.getIs_support();
					if(TextUtil.isNotNull(is_support))
					{
						ImageView img_zan = (ImageView) holder.getView(R.id.img_zan);
						// "1" shows the liked icon and "2" the not-liked icon; any other value
						// leaves the image as it is.
						if(is_support.equals("1"))
						{
							img_zan.setImageResource(R.drawable.icon_is_zan);
						}
						else if(is_support.equals("2"))
						{
							img_zan.setImageResource(R.drawable.icon_not_zan);
						}
					}

					holder.setText(R.id.zanNum, item.getU_heart());
					holder.setText(R.id.sendTime, item.getG_send_time());
					holder.setText(R.id.startPlace, item.getG_start_place());
					holder.setText(R.id.destination, item.getG_end_place());
					// The goods summary is the formatted weight or volume with its type, a space,
					// then the car length.
					String str = TextUtil.setWeight(item.getG_weight_volume(), item.getDg_weight_type()) + " " + item.getG_car_length();
					holder.setText(R.id.goodsAbout, str);

					String is_arrival = item.getIs_confirm_arrive();
					Button confirmBtn = (Button) holder.getView(R.id.confirmOrder);
					TextView t = (TextView) holder.getView(R.id.is_confirm_arrive);
					if(TextUtil.isNotNull(is_arrival))
					{
						// "2" means delivery is not yet confirmed, so the button is shown with a
						// confirm action. "1" hides the button and shows the arrived label
						// instead.
						if(is_arrival.equals("2"))
						{
							t.setVisibility(View.GONE);
							confirmBtn.setText("确认送达");
							confirmBtn.setOnClickListener(new View.OnClickListener()
							{
								@Override public void onClick(View view)
								{
									CofirmDialogBuilder.showDialog(mContext, "您确认送达货物？", new DialogInterface.OnClickListener()
									{
										@Override public void onClick(DialogInterface dialog, int which)
										{
											String url = "https://api.example/index.php?c=transport_order&m=confirm_arrive";
											RequestParams p = new RequestParams();
											p.addBodyParameter("o_id", item.getO_id());
											p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
											p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
											// The confirmation dialog is closed before the request
											// starts, and the shared progress dialog covers the
											// request.
											CofirmDialogBuilder.dimiss();
											pd.show();
											HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>()
											{
												@Override public void onSuccess(ResponseInfo<Object> response)
												{
													String json_str = response.result.toString();
													Gson gson = new Gson();
													BaseEntity mJson_entity = gson.fromJson(json_str, BaseEntity.class);
													pd.dismiss();
													if(mJson_entity.getErrcode().equals("0"))
													{
														// Going back to page 1 and passing a status other
														// than PULL_UP makes the success path replace the
														// whole list, so the confirmed row's new state is
														// shown.
														page = 1;
														getDataFromNet("");
													}
													else
													{
														ToastUtils.showMessage(mJson_entity.getErr_info(), mContext);
													}
												}

												@Override public void onFailure(HttpException error, String msg)
												{
													pd.dismiss();
												}
											});
										}
									});
								}
							});
						}
						else if(is_arrival.equals("1"))
						{
							confirmBtn.setVisibility(View.GONE);
							t.setVisibility(View.VISIBLE);
						}
					}

					Button contactUser = (Button) holder.getView(R.id.contactUser);
					contactUser.setText("联系货主");
					// The button dials or contacts the order's owner using the phone number from
					// this row.
					contactUser.setOnClickListener(new ContactListener(mContext, item.getU_phone()));

					holder.getView(R.id.confirmLayout).setVisibility(View.VISIBLE);
				}
			};
			// 上拉下拉加载
			mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
			{
				@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					page = 1;
					getDataFromNet(PULL_DOWN);
				}

				@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// Stops paging once every row is loaded. With a count of 23 and 20 rows
					// loaded, the page is increased and the next page is fetched; with 23 rows
					// loaded, only the "no more data" toast is shown.
					if(mTotalCount <= mLists.size())
					{
						mListView.onRefreshComplete();
						Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
					}
					else
					{
						page++;
						getDataFromNet(PULL_UP);
					}
				}
			});
			mListView.setAdapter(mComAdapter);
		}
		catch(Exception e)
		{
		}
	}
}
