/*
 * Shows the details of an order in progress and lets the shipper confirm receipt or phone the
 * driver. onCreate sets the static labels, starts fetching the order detail and builds the receipt
 * dialog. The fetched mEntity feeds both initUI and the call button. The order id comes from the
 * serializable "mInfo" extra when it is present, otherwise from the "g_id" string extra, and the
 * same choice is made again when receipt is confirmed. Both network calls show the shared progress
 * dialog pd, which each callback dismisses.
 */
package com.midalin.dudu.activity.goodsOrder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderDetailEntity;
import com.midalin.dudu.model.goodsOrder.GoodsOrderItemEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GoingOrderDetailActivity extends BaseActivity{
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.centerBtn)
	private Button btn_center;
	@ViewInject(R.id.rightBtn)
	private Button btn_right;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	@ViewInject(R.id.userIcon)
	private ImageView userIcon;
	@ViewInject(R.id.userName)
	private TextView userName;
	@ViewInject(R.id.carNum)
	private TextView carNum;
	@ViewInject(R.id.zanNum)
	private TextView zanNum;
	@ViewInject(R.id.marks)
	private TextView marks;
	@ViewInject(R.id.sendDate)
	private TextView sendDate;
	@ViewInject(R.id.startPlace)
	private TextView startPlace;
	@ViewInject(R.id.endPlace)
	private TextView endPlace;
	@ViewInject(R.id.goodsTypeComment)
	private TextView goodsTypeComment;
	@ViewInject(R.id.needCarStyle)
	private TextView needCarStyle;
	@ViewInject(R.id.needCarLength)
	private TextView needCarLength;
	@ViewInject(R.id.isShareCar)
	private TextView isShareCar;
	@ViewInject(R.id.starNum)
	private RatingBar starNum;
	@ViewInject(R.id.rl_lookPassPlace)
	private RelativeLayout rl_lookPassPlace;
	@ViewInject(R.id.ll_lookDetail)
	private LinearLayout ll_lookDetail;
	@ViewInject(R.id.userDetail)
	private ImageView img_userDetail;
	/**
	 * Injected from the same view id as carNum, so both fields point to one TextView: initView
	 * makes it visible and initUI writes its text through carNum.
	 */
	@ViewInject(R.id.carNum)
	private TextView tv_carNum;
	@ViewInject(R.id.passPlace)
	private TextView passPlace;
	@ViewInject(R.id.img_zan)
	private ImageView zan;
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;
	@ViewInject(R.id.goods_detail_weight)
	private TextView goods_detail_weight;
	
	/**
	 * Starts as an empty instance, so reading it before the reply arrives does not dereference
	 * null. A successful fetch replaces it.
	 */
	private GoodsOrderDetailEntity mEntity = new GoodsOrderDetailEntity();
	/**
	 * Overwritten in getDataFromNet by the "mInfo" extra, which may be null. Null means the g_id
	 * field is used instead.
	 */
	private GoodsOrderItemEntity mInfo = new  GoodsOrderItemEntity();
	private Context mContext;
	MyDialogPro pd;
	/**
	 * Created once by initDialog and reused for every tap on the centre button.
	 */
	AlertDialog.Builder builder;
	String g_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order_going_detail);
		mContext = this;
		ViewUtils.inject(this);
		initView();
		getDataFromNet();
		initDialog(this);
	}

	private void getDataFromNet(){
	    String url = "https://api.freight.example/index.php?c=shipper_order&m=g_order_info";
	    RequestParams p = new RequestParams();
	    mInfo = (GoodsOrderItemEntity) getIntent().getSerializableExtra("mInfo");
	    // Read whether or not mInfo is present. When both exist, the id inside mInfo wins.
	    g_id = getIntent().getExtras().getString("g_id");
	    if(mInfo == null){
	    	p.addBodyParameter("g_id",g_id);
	    }else{
		    p.addBodyParameter("g_id",mInfo.getG_id());
	    }
	    p.addBodyParameter("type", "2");
	    p.addBodyParameter("u_id",SharePreUtil.getUser_id(this));
	    p.addBodyParameter("token",SharePreUtil.getOauth(this));
	    
	    pd = new MyDialogPro(GoingOrderDetailActivity.this);
	    pd.show();
	    HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				mEntity = gson.fromJson(json_str, GoodsOrderDetailEntity.class);
				pd.dismiss();
				// Only an error code of "0" fills the views. Otherwise the server message is
				// toasted and the layout keeps its defaults.
				if (mEntity.getErrcode().equals("0")) {
					initUI();
				} else {
					ToastUtils.showMessage(mEntity.getErr_info(), mContext);
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1) {
				pd.dismiss();
			}
		});
	}
	
	private void initUI() {
		// Nothing is filled unless the reply carries a u_id.
		if(mEntity.getU_id()!=null){
			String u_avatar = mEntity.getU_avatar();
			if(TextUtil.isNotNull(u_avatar)){
				// The avatar value is a relative name appended to the image host path.
				BitmapUtil.getNetBitmap(this, userIcon, "http://img.freight.example/pic/"+u_avatar);
			}
			String user_Name = mEntity.getU_name();
			if(TextUtil.isNotNull(user_Name)){
				userName.setText(user_Name);
			}else{
				userName.setText(R.string.unkownName);
			}
			String car_Name = mEntity.getC_engine_no();
			if(TextUtil.isNotNull(car_Name)){
				carNum.setText(car_Name);
			}else{
				carNum.setText(R.string.unkownCarnum);
			}
			// A missing like count is shown as "0".
			String zan_num = mEntity.getU_heart();
			if(TextUtil.isNotNull(zan_num)){
				zanNum.setText(zan_num);
			}else{
				zanNum.setText("0");
			}
			marks.setText(mEntity.getU_grade());
			// "1" shows the liked icon and any other non-empty value shows the not-liked icon. An
			// empty value leaves the layout's image.
			String isZan = mEntity.getIs_support();
			if(TextUtil.isNotNull(isZan)){
				   if(isZan.equals("1")){
					   zan.setImageResource(R.drawable.icon_is_zan);
				   }else{
					   zan.setImageResource(R.drawable.icon_not_zan);
				   }
			}
			sendDate.setText(mEntity.getG_send_time());
			startPlace.setText(mEntity.getG_send_name());
			endPlace.setText(mEntity.getG_end_name());
			String g_comment = mEntity.getDg_content();
			if(TextUtil.isNotNull(g_comment)){
				tv_comment.setText(g_comment);
			}else{
				tv_comment.setText("无");
			}
			
			goodsTypeComment.setText(mEntity.getG_type());
			needCarStyle.setText(mEntity.getG_car_type());
			needCarLength.setText(mEntity.getG_car_length());
			String goodsType = mEntity.getG_wv_type();
			if(TextUtil.isNotNull(goodsType)){
				// setWeight combines the weight or volume value with its type. Without a type, the
				// field keeps its layout text.
				goods_detail_weight.setText(TextUtil.setWeight(mEntity.getG_wight_volumn(), goodsType));
			}
		}
	}
	// Builds (once) the dialog asking whether the goods were received; confirming posts the receipt.
	public AlertDialog.Builder initDialog(Context context) {  
        // The null check makes later calls return the same builder instead of setting it up again.
        if (builder == null) {  
            builder = new AlertDialog.Builder(context);  
            builder.setMessage("您是否已经收到货物");
            // The listener is empty. An AlertDialog button press still dismisses the dialog.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
            
            // Confirming posts the receipt for the same order id that was fetched, using the same
            // mInfo-or-g_id choice.
            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String url = "https://api.freight.example/index.php?c=shipper_order&m=confirm_receive_goods";
					RequestParams p = new RequestParams();
					p.addBodyParameter("u_id", SharePreUtil.getUser_id(GoingOrderDetailActivity.this));
					p.addBodyParameter("token", SharePreUtil.getOauth(GoingOrderDetailActivity.this));
					if(mInfo == null){
						p.addBodyParameter("g_id", g_id);
					}else{
						p.addBodyParameter("g_id", mInfo.getG_id());
					}
					// Reuses the dialog from the detail fetch and creates one only if none exists
					// yet.
					if(pd == null){
						pd = new MyDialogPro(GoingOrderDetailActivity.this);
					}
					pd.show();
					HttpUtil.getInstance().postRequest(GoingOrderDetailActivity.this, url, p, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							String json_str = response.result.toString();
							BaseEntity entity = new Gson().fromJson(json_str, BaseEntity.class);
							pd.dismiss();
							// On "0" the user sees a success toast and the screen closes. Any
							// other code shows the server message and keeps the screen open.
							if(entity.getErrcode().equals("0")){
								Toast.makeText(mContext, "收货成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								ToastUtils.showMessage(entity.getErr_info(), GoingOrderDetailActivity.this);
							}
						}
                    	@Override
						public void onFailure(HttpException error, String arg1) {
							pd.dismiss();
						}
					});
				}
			});
        }  
        return builder;  
    }  
	
	private void initView() {
		btn_center.setText(R.string.confirmReceive);
		btn_right.setText(R.string.contactDriver);
		tv_global_title.setText(R.string.goodsOrderDetail);
		btn_center.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_carNum.setVisibility(View.VISIBLE);
	}
	
	  /**
	   * Taps on ids with no matching case, including the two numeric ids and the right title text,
	   * reach default and do nothing.
	   */
	  @OnClick({R.id.tv_global_title_left, 2131362200, 2131362233, R.id.tv_global_title_right, R.id.centerBtn, R.id.rightBtn})
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.tv_global_title_left:
				finish();
			    break;
			case R.id.centerBtn:
				// Each tap builds a fresh AlertDialog from the shared builder. The builder exists
				// by then because onCreate creates it.
				builder.create().show();
				break;
			case R.id.rightBtn:
				// Uses the phone number from the last successful fetch, or the empty entity's
				// value if no reply has arrived yet.
				TextUtil.callPhone(GoingOrderDetailActivity.this, mEntity.getC_phone());
				break;
			default:
				break;
			}
			
		}
}
