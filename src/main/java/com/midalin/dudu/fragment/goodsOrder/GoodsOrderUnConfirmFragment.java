/*
 * Shows the shipper's unconfirmed goods orders in a pull-to-refresh list, loaded page by page from
 * a server endpoint with type 1. onResume asks for page one. The response either builds the list
 * and adapter through initView, adds a page on pull-up, or replaces the list on pull-down. Each
 * row has a republish button that posts the goods id and, on success, reloads page one, and
 * tapping a row opens a detail screen with that entry. The latest request handle and callback are
 * kept so onDestroy can cancel a load still in flight, and one progress dialog is shared by all
 * requests.
 */
package com.midalin.dudu.fragment.goodsOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.midalin.dudu.activity.goodsOrder.UnConfirmDetailOrderActivity;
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

@SuppressLint({ "NewApi", "ValidFragment" })
public class GoodsOrderUnConfirmFragment extends DuduBaseFragment
{

    private View mView;
    private Activity mContext;

    private PullToRefreshListView mListView;
    // Backing list of the adapter; each refresh swaps in a new reference rather than copying rows
    // in, so initView must run after a swap for the list to show the new rows.
    private List<GoodsOrderItemEntity> mLists = new ArrayList<GoodsOrderItemEntity>();
    private ComAdapter<GoodsOrderItemEntity> mAdapter;
    MyDialogPro pd;
    private boolean isClick;
    // Handle of the latest list request, kept so onDestroy can cancel it.
    private HttpHandler<Object> cacheHttp;
    // Callback of the latest list request; onDestroy calls its onCancelled directly.
    private RequestCallBack<Object> requestCallBack;
    private long firstTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.goods_order_listview, null);

        return mView;
    }

    @Override
    public void onResume()
    {
        // Every return to the screen reloads from page one, and the empty status picks the
        // first-load or replace branch rather than the append one.
        page = 1;
        getDataFromNet("");

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Notifies the pending callback and then stops the request, so no list load keeps running
        // once the fragment is destroyed.
        if (requestCallBack != null)
        {
            requestCallBack.onCancelled();
        }
        if (cacheHttp != null)
        {
            cacheHttp.cancel();
            cacheHttp = null;
        }
        super.onDestroy();
    }

    // Posts the list request for the current page; pullStatus decides what onSuccess does with the
    // rows: PULL_UP adds them, anything else rebuilds. The dialog is created once and shown only
    // if hidden, because sendGoodsAgain calls here with it still visible.
    private void getDataFromNet(final String pullStatus)
    {
        String url = "https://ddhy.example/index.php?c=shipper_order&m=goods_list";
        RequestParams p = new RequestParams();
        p.addBodyParameter("type", "1");
        p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
        p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
        p.addBodyParameter("page", String.valueOf(page));
        p.addBodyParameter("pagesize", String.valueOf(pagesize));
        if (pd == null)
        {
            pd = new MyDialogPro(mContext);
        }
        if (!pd.isShowing())
        {
            pd.show();
        }
        requestCallBack = new RequestCallBack<Object>()
        {
            @Override
            public void onSuccess(ResponseInfo<Object> response)
            {
                String json_str = response.result.toString();

                Gson gson = new Gson();
                MyGoodsOrderEntity mJson_entity = gson.fromJson(json_str,
                        MyGoodsOrderEntity.class);
                // Dismissed before the errcode check, so both the success and the error branch
                // leave it closed.
                pd.dismiss();
                if (mJson_entity.getErrcode().equals("0"))
                {
                    // Server total, used by the pull-up handler to stop paging.
                    mTotalCount = mJson_entity.getCount();
                    if (isFirstIn)
                    {
                        if (mLists != null)
                        {
                            // Empties the list the old adapter still holds before the field moves
                            // to the new page's list.
                            mLists.clear();
                        }
                        mLists = mJson_entity.getUn_confirm_list();
                        initView();
                        isFirstIn = false;
                        mListView.onRefreshComplete();
                    } else
                    {
                        if (pullStatus.equals(PULL_UP))
                        {
                            ArrayList<GoodsOrderItemEntity> list = mJson_entity
                                    .getUn_confirm_list();
                            // Old size is the index of the first added row: with 10 rows and 10
                            // more arriving, the list scrolls to position 10, where the new page
                            // starts.
                            int len = mLists.size();
                            mLists.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mListView.getRefreshableView().setSelection(len);
                            mListView.onRefreshComplete();
                        } else
                        {
                            // Pull-down, or a resume after the first load: the reference is
                            // swapped, so initView builds a new adapter over it.
                            mLists = mJson_entity
                                    .getUn_confirm_list();
                            mListView.onRefreshComplete();
                            initView();
                        }
                    }
                } else
                {
                    ToastUtils.showMessage(mJson_entity.getErr_info(),
                            mContext);
                }

            }

            @Override
            public void onFailure(HttpException error, String message)
            {
                pd.dismiss();
                // Pull-up raised page before the request; lowering it on failure makes the next
                // pull-up ask for the same page again.
                if (pullStatus.equals(PULL_UP))
                {
                    page--;
                }
                // mListView is set only in initView, so it is still null if the very first load
                // fails.
                if (mListView != null)
                {
                    mListView.onRefreshComplete();
                }
            }
        };
        cacheHttp = HttpUtil.getInstance().postRequest2(mContext, url,
                p, requestCallBack);

    }
    
    // Re-posts a goods entry by id. On success the dialog is left open, because getDataFromNet
    // reuses it and dismisses it after reloading page one; on a server error it is dismissed here
    // and the server message shown.
    private void sendGoodsAgain(String g_id, final Button btn) {
        String url = "https://ddhy.example/index.php?c=findgoods&m=agin_add_goods";
        RequestParams p = new RequestParams();
        p.addBodyParameter("g_id", g_id);
        p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
        if (pd == null) {
            pd = new MyDialogPro(mContext);
        }
        pd.show();
        HttpUtil.getInstance().postRequest2(mContext, url, p, new RequestCallBack<Object>() {

            @Override
            public void onFailure(HttpException error, String message) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<Object> response) {
                String json_str = response.result.toString();

                Gson gson = new Gson();
                BaseEntity b = gson.fromJson(json_str,
                        BaseEntity.class);
                if (b.getErrcode().equals("0"))
                {
                    Toast.makeText(mContext, "再次发布成功", Toast.LENGTH_SHORT).show();
                    page=1;
                    getDataFromNet("");
                } else
                {
                    pd.dismiss();
                    ToastUtils.showMessage(b.getErr_info(),
                            mContext);
                }
            }
        });
    }

    // Looks up the list view, binds a new adapter over the current mLists, and attaches the
    // refresh and item-click listeners; it runs after the first load and after each full refresh,
    // replacing the earlier adapter and listeners.
    private void initView()
    {
        try {
            mListView = (PullToRefreshListView) mView
                    .findViewById(R.id.mListView);
            mAdapter = new ComAdapter<GoodsOrderItemEntity>(mContext,
                    R.layout.goods_order_listview_item, mLists)
            {
                @Override
                public void customSet(ViewHolder holder,
                        final GoodsOrderItemEntity item, int position)
                {
                    // The row layout carries controls for other order states: contact and confirm
                    // are hidden and the delete button becomes a republish button. Rows are
                    // recycled, so visibility, text and listener are set again on every bind.
                    String robOrderUsers = item.getG_apply();
                    holder.setText(R.id.robOrderUsers, robOrderUsers);
                     View confirmLayout = holder
                             .getView(R.id.confirmLayout);
                    confirmLayout.setVisibility(View.VISIBLE);

                     View contactUser = holder.getView(R.id.contactUser);
                    contactUser.setVisibility(View.GONE);
                     View confirmOrder = holder.getView(R.id.confirmOrder);
                    confirmOrder.setVisibility(View.GONE);
                    final Button leftBtn = (Button)holder.getView(R.id.deleteOrder);
                    leftBtn.setText("再次发布");
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // item is captured per bind, so the click sends the id of the row now
                            // shown.
                            sendGoodsAgain(item.getG_id(), leftBtn);
                        }
                    });
                    
                    holder.setText(R.id.sendTime, item.getG_send_time());
                    holder.setText(R.id.startPlace, item.getG_start_place());
                    holder.setText(R.id.destination, item.getG_end_place());
                    // Weight text formatted by TextUtil from the value and its weight type,
                    // followed by the goods type.
                    String str = TextUtil.setWeight(item.getG_wight_volume(),
                            item.getDg_weight_type()) + " " + item.getG_type();
                    holder.setText(R.id.goodsAbout, str);
                }
            };
            mListView
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Pull-down restarts at page one and replaces the whole list.
                            page = 1;
                            getDataFromNet(PULL_DOWN);
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Stops paging once the loaded rows reach the server total: with a
                            // total of 25, a list of 25 ends here, while a list of 20 moves page
                            // forward and asks for the next one.
                            if (mTotalCount <= mLists.size()) {
                                mListView.onRefreshComplete();
                                Toast.makeText(mContext, "没有更多的数据了",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                page++;
                                getDataFromNet(PULL_UP);
                            }
                        }
                    });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id)
                {
                    Intent intent = new Intent(mContext,
                            UnConfirmDetailOrderActivity.class);
                    // The row is read back through the adapter view and sent as the "mInfo" extra;
                    // putExtra only takes it because the entity is Serializable or Parcelable.
                    intent.putExtra("mInfo",
                            (GoodsOrderItemEntity) parent
                                    .getItemAtPosition(position));
                    startActivity(intent);

                }
            });
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
        
        }
    }

}
