/*
 * Shows one chosen image and lets the user delete it by handing its grid position back to
 * AddDynamicActivity. The position and path arrive as Intent extras. Delete returns the position
 * under "deletePosition" with result code 6, while the back button finishes with no result Intent,
 * which the caller skips.
 */
package com.midalin.dudu.activity.businesscircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DeletePhotosActivity extends DuduBaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	
	@ViewInject(R.id.img_delete_this)
	private ImageView img_delete_this;
	
	private Activity mContext;
	
	/**
	 * Stays -1 when the extra is missing; it is returned unchanged, and the caller treats -1 as
	 * nothing to delete.
	 */
	private int position = -1;
	private String imgPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_photo);
		mContext = this;
		ViewUtils.inject(this);
		position = getIntent().getIntExtra("position", -1);
		imgPath = getIntent().getStringExtra("imgPath");
		initView(position, imgPath);
	}

	private void initView(int position,String imgPath) {
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
		tv_global_title.setText("图片");
		tv_global_title_right.setText("删除");
		
		tv_global_title_left.setOnClickListener(this);
		tv_global_title_right.setOnClickListener(this);
		
		
		// Decodes the path given by the caller, the same file shown in the tapped grid cell.
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		
		img_delete_this.setImageBitmap(bitmap);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		case R.id.tv_global_title_right:
			/// 删除这张图片 , 在activity结束之前返回 position
			deleteThisPicture();
			break;
		default:
			break;
		}
	}

	private void deleteThisPicture() {
		Intent intent = new Intent();
		intent.putExtra("deletePosition", position);
		// Result code 6 matches the caller's request code, which is what its onActivityResult
		// tests; the caller does not look for RESULT_OK.
		setResult(6, intent);
		
		finish();
	}
}
