/*
 * Lets the user compose a post from text and up to nine images and send it to the server. Two
 * lists must stay aligned: selectImgs holds file paths, and mLists holds their decoded bitmaps at
 * the same indices, followed by one add-image tile that is always last. Images arrive from a
 * broadcast and from the picker result (request 5), and are removed through the delete screen's
 * result (request 6); each change edits both lists and calls notifyDataSetChanged on the adapter,
 * which reads mLists directly. release checks the input, posts it and reacts to the server's
 * errcode.
 */
package com.midalin.dudu.activity.businesscircle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.fmm.multipicselect.FileUtils;
import com.fmm.multipicselect.TestPicActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddDynamicActivity extends DuduBaseActivity {

	


	private Activity mContext;
	
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	
	@ViewInject(R.id.gv_imgs)
	private GridView mGridView;
	private ImagesAdapter mAdapter;
	/**
	 * Shared with ImagesAdapter by reference; holds image bitmaps in selectImgs order plus
	 * mAddBitmap as the last entry, so its size is always one more than the image count.
	 */
	private ArrayList<Bitmap> mLists = new ArrayList<Bitmap>();
	/**
	 * Sentinel bitmap for the add-image tile, decoded once in initGridView.
	 */
	private Bitmap mAddBitmap;

	@ViewInject(R.id.edt_detail)
	private EditText edt_detail;
	/**
	 * Broadcast action the receiver listens for; the receiver reads the chosen paths as a
	 * serializable list under the extra "big".
	 */
	public static final String GET_IMGS_PATH = "get_select";
	/**
	 * File paths of the chosen images, index-aligned with mLists; also the source of the
	 * img1..imgN upload fields.
	 */
	private ArrayList<String> selectImgs = new ArrayList<String>();
	
	/** 接收选择的图片的路径
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(GET_IMGS_PATH)) {
				
				Bundle extras = intent.getExtras();
				
				// With nothing chosen yet, the received list replaces selectImgs outright, with no
				// cap applied here.
				if (selectImgs.size() == 0) {
					selectImgs = (ArrayList<String>) extras.getSerializable("big");
				} else {
					ArrayList<String> tempSelectImgs = (ArrayList<String>) extras
							.getSerializable("big");
					
					// Room left under the nine-image limit. Example: with 3 chosen this gives 6.
					// Four new paths are all appended, for 7 in total. Six or more new paths take
					// only the first 6, each inserted at index 0, so they end up at the front in
					// reverse order.
					int leftLen = 9 - (selectImgs.size());
					
					if (leftLen > tempSelectImgs.size()) {
						selectImgs.addAll(tempSelectImgs);
					}else {
						for (int i = 0; i < leftLen; i++) {
							selectImgs.add(0,tempSelectImgs.get(i));
						}
					}
				}
				
				// Skips rebuilding when the extra produced no list or an empty one.
				if (selectImgs != null  && selectImgs.size() != 0) {
					Log.d("selectImgs", selectImgs.toString());
					// Every path is decoded again, not just the new ones, so bitmaps keeps the
					// same order as selectImgs.
					ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
					for (int i=0;i<selectImgs.size();i++) {
						String picturePath = selectImgs.get(i);
						Bitmap b = BitmapFactory.decodeFile(picturePath);
						bitmaps.add(b);
					}
					
					// Rebuilds mLists as the decoded images followed by the add tile: adding the
					// tile first and then inserting the images at index 0 leaves the tile last.
					mLists.clear();
					mLists.add(mAddBitmap);
					mLists.addAll(0, bitmaps);						
					mAdapter.notifyDataSetChanged();		
				}
		
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dynamic);
		ViewUtils.inject(this);	
		mContext = this;
		/** 初始化顶部
		 */
		initHeader();

		/** 初始化gridview
		 */
		initGridView();
		
		/** 此广播用于获得选取图片的路径
		 */
		IntentFilter intentFilter = new IntentFilter(GET_IMGS_PATH);
		// Registered here and removed in onDestroy, so broadcasts are received for the activity's
		// whole life, including while the picker is in front.
		if (Build.VERSION.SDK_INT >= 26) {// 只收本应用的广播
			registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * 初始化gridview, 需要初始化lists   Bitmap 类型
	 * 
	 */
	private void initGridView() {
		
		mAddBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tianjiatupian);
		// The list starts with only the add tile, so a size of 1 means no images.
		mLists.add(mAddBitmap);
		mAdapter = new ImagesAdapter(mLists, mContext);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The last cell is the add tile. A size of 10 means nine images already, so the
				// picker is blocked. Otherwise the picker is told the remaining count: a size of 4
				// (three images) sends pic_count 6.
				if (position == mLists.size() - 1) {
					if (mLists.size() >= 10) {
						Toast.makeText(mContext, "最多上传9张图片,请点击图片删除", Toast.LENGTH_SHORT).show();
					}else {
						startActivityForResult(new Intent(mContext,TestPicActivity.class).putExtra("pic_count", 9-(mLists.size()-1)), 5);
					}
				}else {
					// Any other cell is an image. Its position indexes selectImgs directly because
					// both lists share the same order, and the delete screen sends the position
					// back for request 6.
					Intent intent = new Intent(mContext, DeletePhotosActivity.class);
					intent.putExtra("imgPath", selectImgs.get(position));
					intent.putExtra("position", position);
					startActivityForResult(intent, 6);
				}
			}
		});
		
	}
	
	/**
	 *  初始化头部
	 */
	private void initHeader() {
		tv_global_title.setText("发布");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setText("发布");
		
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_global_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				release();
			}
		});
	}

	protected void release() {
		String str_detail = edt_detail.getText().toString().trim();
		// Rejects the post only when the text is empty and mLists holds just the add tile; either
		// text or one image is enough.
		if (!TextUtil.isNotNull(str_detail) && mLists.size() < 2) {
			Toast.makeText(mContext, "请添加文字信息或者图片", Toast.LENGTH_SHORT).show();
		}else {
		
			String url = "https://api.example/index.php?c=activety&m=add_activety_info";
			RequestParams p = new RequestParams();
			p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
			if (TextUtil.isNotNull(str_detail)) {
				p.addBodyParameter("detail", str_detail);			
			}
		
			/// 如果添加了图片,则将路径中换成 File 类进行上传(最多9张)
			if (mLists.size() > 1) {
				// Fields are numbered from 1 in selectImgs order, so three images give img1, img2
				// and img3.
				for (int i = 0; i < selectImgs.size(); i++) {
					File file = new File(selectImgs.get(i));
					p.addBodyParameter("img"+(i+1), file);
				}
			} 
			
			// Non-cancelable, so it stays up while the request runs; both callbacks dismiss it.
			final ProgressDialog pd = new ProgressDialog(mContext);
			pd.setMessage("正在发布...");
			pd.setCancelable(false);
			pd.show();
			
			HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {
				
				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					pd.dismiss();
					String json_str = responseInfo.result.toString();
					BaseEntity b = new Gson().fromJson(json_str, BaseEntity.class);
					// The errcode string picks the outcome: "403" shows the logged-in-elsewhere
					// message, "0" is success, and anything else shows the server's err_info.
					if (b.getErrcode().equals("403")) {
						Toast.makeText(mContext, "帐号在其他设备登录，请重新的登录", Toast.LENGTH_SHORT).show();
					} else if (b.getErrcode().equals("0")) {
					
						// RESULT_OK lets the starting activity know a post was made;
						// FileUtils.deleteDir runs before the screen closes.
						setResult(RESULT_OK);
						FileUtils.deleteDir();
						finish();
						Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, b.getErr_info(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure only the dialog is closed, with no message, and the screen stays
					// as it was so the user can tap again.
					pd.dismiss();
				}
			});
			
		}
		
	}
	
	
	/**
	 * 添加 监听 , 用于获取删除的图片,或者添加的图片的路径
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Both handlers need the returned Intent. A delete screen closed with its back button
		// returns none, so nothing changes.
		if(data!=null)
		{	
		if(resultCode == RESULT_OK&&requestCode==5)
		{	
			String filePath=data.getStringExtra("img");
			selectImgs.add(filePath);
		
			Bitmap b = BitmapFactory.decodeFile(filePath);
			// The new bitmap goes just before the add tile, matching the path appended to
			// selectImgs, so both lists stay aligned.
			mLists.add(mLists.size() - 1, b);
			mAdapter.notifyDataSetChanged();
			}
		
		/*
		 * 对删除图片进行处理
		 */
		if (requestCode == 6) {
			// There is no resultCode check here because DeletePhotosActivity answers with result
			// code 6 rather than RESULT_OK; a value of -1 means no position came back.
			int position = data.getIntExtra("deletePosition", -1);
			
			if (position != -1) {
				// Removing the same index from both lists keeps them aligned. Image positions are
				// always below the add tile's, so the tile stays last.
				selectImgs.remove(position);
				mLists.remove(position);
				mAdapter.notifyDataSetChanged();
			}
			
		}
		}
			
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	
	/**
	 * Shows one bitmap per grid cell from the list passed in, so changes the activity makes to
	 * mLists appear after notifyDataSetChanged.
	 */
	private class ImagesAdapter extends BaseAdapter {

		private List<Bitmap> mBitmaps;
		private LayoutInflater inflater;

		public ImagesAdapter(List<Bitmap> bitmaps,Context context) {
			mBitmaps = bitmaps;
			inflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder v;

			// Inflates a cell once and caches its ImageView in the view's tag; recycled views
			// reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_add_picture, null);
				v = new ViewHolder();
				v.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(v);
			} else {
				v = (ViewHolder) convertView.getTag();
			}

			v.img.setImageBitmap(mBitmaps.get(position)); // 设置缩略图

			return convertView;
		}
		
		class ViewHolder {
			ImageView img;
		}

	}

}
