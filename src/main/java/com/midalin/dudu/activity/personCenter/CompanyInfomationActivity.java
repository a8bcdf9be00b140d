/*
 * Lets a logistics company view and edit its profile: name, description, business-licence photo,
 * up to five start/end route pairs, address, contact person and phone. On creation it starts a
 * Baidu location client and fetches the user record from the server. initView then fills the form
 * from that record, splitting the stored route string on "|" and "-". The address comes back from
 * SelectCompanyAddressActivity through onActivityResult under request code 100, together with the
 * province and city codes and the coordinates. nextStep checks the required fields in a fixed
 * order, joins the routes back into one string and posts everything to update_user. A nested popup
 * offers Baidu keyword suggestions and keeps the coordinates of each suggestion shown.
 */
package com.midalin.dudu.activity.personCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.midalin.dudu.R;
import com.midalin.dudu.common.popwin.BasePopWin;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.midalin.dudu.model.personalCenter.PersonalEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流公司信息
 */
public class CompanyInfomationActivity extends DuduBaseActivity{
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	//公司名字编辑
	@ViewInject(R.id.edt_com_name)
	private EditText edt_com_name;
	//公司详细信息
	@ViewInject(R.id.edt_com_comments)
	private EditText edt_com_comments;
	//系统拍照
	@ViewInject(R.id.img_addPhoto)
	private ImageView img_addPhoto;
	//公司运输路线编辑
	@ViewInject(R.id.start1)
	private EditText start1;
	@ViewInject(R.id.start2)
	private EditText start2;
	@ViewInject(R.id.start3)
	private EditText start3;
	@ViewInject(R.id.start4)
	private EditText start4;
	@ViewInject(R.id.start5)
	private EditText start5;
	
	@ViewInject(R.id.end1)
	private EditText end1;
	@ViewInject(R.id.end2)
	private EditText end2;
	@ViewInject(R.id.end3)
	private EditText end3;
	@ViewInject(R.id.end4)
	private EditText end4;
	@ViewInject(R.id.end5)
	private EditText end5;
	
	//编辑公司地址
	@ViewInject(R.id.edt_com_address)
	private TextView edt_com_address;
	//联系人
	@ViewInject(R.id.edt_contact_name)
	private EditText edt_contact_name;
	//联系电话
	@ViewInject(R.id.edt_contact_number)
	private EditText edt_contact_number;
	//上一步
	@ViewInject(R.id.button1_gsxx_syb)
	private Button bt_syb;
	//下一步
	@ViewInject(R.id.button2_gsxx_xyb)
	private Button bt_xyb;
	
	private PersonalEntity mEntity = new PersonalEntity();
	/**
	 * Replaced wholesale by the parsed get_user response, and initView reads every displayed value
	 * from it.
	 */
	private PersonalEntity mInfo = new PersonalEntity();
	
	private Context mContext;
	//拍照
	private File file_busImg;
	private FileOutputStream out;
	
	private MyDialogPro pd;
    /**
     * Decides whether a tapped suggestion is stored as startPoint or endPoint, and has no other
     * effect.
     */
    private int clickId;
    //经纬度
    public static double mLatitude;
	public static double mLongitude;
	private String mCity;
	private LocationClient mLocationClient;
	private MyLocationLisener myLocationListener;
	/**
	 * Lets onReceiveLocation record only the first fix, even though the client keeps reporting
	 * every 3000 ms.
	 */
	private boolean isFirstIn = true;
	
	/**
	 * Filled either from the server record in initView or from the address picker result; nextStep
	 * needs lat and lng to save.
	 */
	private String cityCode;
	private String provinceCode;
	private String lng;
	private String lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the layout is inflated so the Baidu map SDK is ready before any of its
		// components are used.
		SDKInitializer.initialize(getApplicationContext());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_company_message);
		// Fills the @ViewInject fields and binds the @OnClick handler, so it must follow
		// setContentView.
		ViewUtils.inject(this);
		mContext = this;
		// Must run here because onStart calls mLocationClient.isStarted() and would fail on a null
		// client.
		initLocation();
		getDataFromNet();
	}
	
	public void getDataFromNet(){
		String url = "https://api.example/index.php?c=member&m=get_user";
		// The stored user id and token identify the caller to the member endpoints.
		String u_id = SharePreUtil.getUser_id(this);
		String oauth = SharePreUtil.getOauth(this);
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", u_id);
		p.addBodyParameter("token", oauth);
		// The dialog is created once and reused if this method is called again.
		if (pd == null) {
			pd = new MyDialogPro(this);
		}
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				// mInfo is replaced by the response here, so initView only ever sees server data.
				mInfo = gson.fromJson(json_str, PersonalEntity.class);
				pd.dismiss();
				String errcode = mInfo.getErrcode();
				// "0" fills the form, "403" sends the user to the login screen, and any other code
				// shows the server's err_info.
				if (errcode.equals("0")) {
					initView();
				} else if (errcode.equals("403")) {
					TextUtil.toLoginActivity(CompanyInfomationActivity.this);
				} else {
					ToastUtils.showMessage(mInfo.getErr_info(), CompanyInfomationActivity.this);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				pd.dismiss();
			}
		});
	}
	
	private void initView(){
		
		tv_global_title.setText("物流公司信息编辑");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title.setVisibility(View.VISIBLE);
		
		//设置公司内容
		edt_com_comments.setText(mInfo.getU_com_content());
		
		//设置公司名称
		edt_com_name.setText(mInfo.getU_com_name());
		
		//设置营业执照
		String bus_img_url = mInfo.getU_bus_img();
		if(TextUtil.isNotNull(bus_img_url)){
			// The licence image URL is built from the image host, the user id and the stored file
			// name.
			String avatar_url = "http://img.example/driver/"+SharePreUtil.getUser_id(mContext)+File.separator+bus_img_url;
			BitmapUtil.getNetBitmap(this, img_addPhoto, avatar_url);
		}
		
		// The stored value looks like "A-B|C-D". Splitting on the escaped "|" gives "A-B" and
		// "C-D", and each part fills start/end boxes 1 and 2.
		String run_lines = mInfo.getU_bus_lines();
		if(TextUtil.isNotNull(run_lines)){
			String[] arrs = run_lines.split("\\|");
			int arrs_len = arrs.length;
			if(arrs != null && arrs_len>0){
				for (int i = 0; i < arrs_len; i++) {
					String line = arrs[i];
					String[] arr_line = line.split("-");
					// An entry without exactly one "-" is skipped, but its index is still used up,
					// so the next entry lands in the next row.
					if(arr_line != null && arr_line.length==2){
						String start = arr_line[0];
						String end = arr_line[1];
						// From the sixth entry on, getEditText returns null and the extra routes
						// are ignored.
						EditText start_edit = getEditText("start"+(i+1));
						if(start_edit != null){
							start_edit.setText(start);
						}
						EditText end_edit = getEditText("end"+(i+1));
						if(end_edit != null){
							end_edit.setText(end);
						}
					}
				}
			}
		}
		
		//设置联系人
		String dc_uname = mInfo.getDc_uname();
		if(TextUtil.isNotNull(dc_uname)){
			edt_contact_name.setText(dc_uname);
		}
		//设置地址
		String dc_address = mInfo.getDc_address();
		if(TextUtil.isNotNull(dc_address)){
			edt_com_address.setText(dc_address);
		}
		//设置手机号码
		String dc_tel = mInfo.getDc_tel();
		if(TextUtil.isNotNull(dc_tel)){
			edt_contact_number.setText(dc_tel);
		}
		//设置城市代码
		cityCode = mInfo.getDc_city();
		provinceCode = mInfo.getDc_province();
		lat = mInfo.getDc_lat();
		lng = mInfo.getDc_lng();
	}
	
	/**
	 * Maps "start1".."start5" and "end1".."end5" to the injected fields; any other name returns
	 * null.
	 */
	private EditText getEditText(String name){
		EditText et = null;
		if(name.equals("start1")){
			 et = start1;
		}else if(name.equals("start2")){
			 et = start2;
		}else if(name.equals("start3")){
			 et = start3;
		}else if(name.equals("start4")){
			 et = start4;
		}else if(name.equals("start5")){
			 et = start5;
		}else if(name.equals("end1")){
			 et = end1;
		}else if(name.equals("end2")){
			 et = end2;
		}    else if(name.equals("end3")){
			 et = end3;
		}else if(name.equals("end4")){
			 et = end4;
		}else if(name.equals("end5")){
			 et = end5;
		}
		return et;
    }
	
	
	
	/**
	 * Filled in step with mList by the suggestion listener, so a list position can be used to look
	 * up the matching coordinate.
	 */
	private List<LatLng> points =new ArrayList<LatLng>();
	private LatLng startPoint=null;
	private LatLng endPoint=null;
	/**
	 * 百度地图模糊搜索POI点
	 */
	class BaiduPoiPopWin extends BasePopWin{
		LayoutInflater inflater ;
		private BasePopWin me;
		SuggestionSearch mSuggestSearch = null;
		List<String> mList ;
		
		public BaiduPoiPopWin(final Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
			mList  = new ArrayList<String>();
			me = this;
			// ARGB colour with alpha 0xA0, giving a semi-transparent black backdrop behind the
			// popup content.
			ColorDrawable dw = new ColorDrawable(0xA0000000);
			setBackgroundDrawable(dw);
			initView(context);
			
			//获取百度搜索Sug实例
			mSuggestSearch = SuggestionSearch.newInstance();
			//设置结果返回监听
			mSuggestSearch.setOnGetSuggestionResultListener(suggestionListener);
			
			//为了实现 当pop消失时关闭键盘而设置的listener
			setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The cast requires the popup to be built with an Activity context.
					KeybordUtil.demissKeybord((Activity) context);
				}
			});
		}
		private void initView(Context context){
			View view = inflater.inflate(R.layout.search_baidu_poi, null);
			EditText actv_search = (EditText) view.findViewById(R.id.actv_search);
			TextView tv_cancel   = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					me.dismiss();
				}
			});
			
			actv_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					// An emptied search box shows the single "no result" row instead of sending an
					// empty query.
					if(cs.length() <= 0){
						mList.clear();
						mList.add("抱歉,没有搜寻到结果");
						mAdapter.notifyDataSetChanged();
					}else{
						String city = "";
						switch (clickId) {
						case R.id.tv_startAddress:
							break;
						case R.id.tv_endAddress:
							break;
						default:
							break;
						}
						//使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
						mSuggestSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString())
								.city(city));
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable cs) {
				}
			});
			
			// Opens the soft keyboard on the search box as soon as the popup content is built.
			KeybordUtil.openKeybord(actv_search, context);	//打开键盘
			mListView = (ListView) view.findViewById(R.id.lv_suggest);
			mAdapter = new PoiAdapter(context);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					 // position indexes both the label list and points, so the coordinate chosen
					 // is the one added together with that label.
					 String itemAtPosition = (String) parent.getItemAtPosition(position);
					 switch (clickId) {
					case R.id.tv_startAddress:
						startPoint = points.get(position);
						break;
					case R.id.tv_endAddress:
						endPoint = points.get(position);
						break;
					default:
						break;
					}
				}
			});
			setContentView(view);
		}
		private ListView mListView;
		PoiAdapter mAdapter;
		//Sug检索结果监听
		OnGetSuggestionResultListener suggestionListener =new OnGetSuggestionResultListener(){
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// Rebuilds the label list on every response; a null result or suggestion list
				// leaves only the "no result" row.
				mList.clear();
				if (res == null || res.getAllSuggestions() == null) {
					mList.add("抱歉,没有搜寻到结果");
					mAdapter.notifyDataSetChanged();
					return;
				}
				for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
					// Suggestions with a null key add neither a label nor a point.
					if (info.key != null){
						// The label shown is the district followed by the suggestion keyword.
						mList.add(info.district+info.key);
						points.add(info.pt);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};
		
		/**
		 *POI 搜索适配器
		 */
		class PoiAdapter extends BaseAdapter{
			private LayoutInflater inflater ;
			
			public PoiAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			}
			@Override
			public int getCount() {
				return mList.size();
			}
			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder v ;
				// Each row view is inflated once and its TextView cached in the tag, so recycled
				// rows skip findViewById.
				if(convertView == null){
					convertView = inflater.inflate(R.layout.poi_result, null);
					v = new ViewHolder();
					v.tv = (TextView) convertView.findViewById(R.id.actv_poi);
					convertView.setTag(v);
				}else{
					v = (ViewHolder) convertView.getTag();
				}
				v.tv.setText(mList.get(position));
				return convertView;
			}
			class ViewHolder{
				TextView tv;
			}
		}
	}
	@OnClick({R.id.img_addPhoto, R.id.edt_com_address, 2131362293, R.id.button2_gsxx_xyb, R.id.tv_global_title_left, R.id.button1_gsxx_syb})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.edt_com_address:
			// Request code 100 is what onActivityResult checks to tell an address result from a
			// photo result.
			startActivityForResult(new Intent(this, SelectCompanyAddressActivity.class), 100);
			break;
		case R.id.img_addPhoto:
			// The chosen photo comes back through onActivityResult and ends up in file_busImg.
			SelectPhotosUtil.selectPhotos(this,img_addPhoto);
			break;
		case R.id.button2_gsxx_xyb:
			nextStep(mEntity);
			break;
		case R.id.button1_gsxx_syb:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 告诉服务器信息，下一步
	 * @param e
	 */
	public void nextStep(PersonalEntity e){
		String url = "https://api.example/index.php?c=member&m=update_user";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		
		//营业执照
		try {
			// The licence photo is optional; an unchanged form sends no u_bus_img.
			if(file_busImg != null){
				p.addBodyParameter("u_bus_img", file_busImg);
			}
		} catch (Exception e1) {
		}
		//公司名称
		String companyName = edt_com_name.getText().toString().trim();
		if(TextUtil.isNotNull(companyName)){
			p.addBodyParameter("u_com_name", companyName);
		}else{
			Toast.makeText(mContext, "请填写公司名称",Toast.LENGTH_SHORT).show();
			return;
		}
		
		String companyDetail = edt_com_comments.getText().toString().trim();
		if(TextUtil.isNotNull(companyDetail)){
			p.addBodyParameter("u_com_content", companyDetail);
		}
		//公司路线
		String r1 = operateRunLine(start1.getText().toString().trim(),end1.getText().toString().trim());
		String r2 = operateRunLine(start2.getText().toString().trim(),end2.getText().toString().trim());
		String r3 = operateRunLine(start3.getText().toString().trim(),end3.getText().toString().trim());
		String r4 = operateRunLine(start4.getText().toString().trim(),end4.getText().toString().trim());
		String r5 = operateRunLine(start5.getText().toString().trim(),end5.getText().toString().trim());
		List<String> run_list = new ArrayList<String>();
		if(TextUtil.isNotNull(r1)){
			run_list.add(r1);
		}
		if(TextUtil.isNotNull(r2)){
			run_list.add(r2);
		}
		if(TextUtil.isNotNull(r3)){
			run_list.add(r3);
		}
		if(TextUtil.isNotNull(r4)){
			run_list.add(r4);
		}
		if(TextUtil.isNotNull(r5)){
			run_list.add(r5);
		}
		
		// Joins the kept routes with "|" and no trailing separator: ["A-B", "C-D"] becomes
		// "A-B|C-D", the format initView parses.
		String run_line = "";
		int listSize = run_list.size();
		if(run_list != null && listSize>0){
			for (int i = 0; i < listSize ; i++) {
				String item = run_list.get(i);
				if(i==listSize-1){
					run_line=run_line+item;
				}else{
					run_line=run_line+item+"|";
				}
			}
		}
		if(TextUtil.isNotNull(run_line)){
			p.addBodyParameter("u_bus_lines", run_line);
		}
		
		//公司地址
		String com_address = edt_com_address.getText().toString().trim();
		if(TextUtil.isNotNull(com_address)){
			p.addBodyParameter("c_address", com_address);
		}else{
			Toast.makeText(mContext, "请填写公司地址",Toast.LENGTH_SHORT).show();
			return;
		}
		// Province and city codes are sent only as a pair; if either is missing, neither is sent.
		if(TextUtil.isNotNull(cityCode)&&TextUtil.isNotNull(provinceCode)){
			p.addBodyParameter("c_province", provinceCode);
			p.addBodyParameter("c_city",cityCode);
		}
		// The contact name and phone are attached only inside this branch, after the coordinates
		// are confirmed present.
		if(TextUtil.isNotNull(lat)&&TextUtil.isNotNull(lng)){
			//联系人
			String contactName = edt_contact_name.getText().toString().trim();
			if(TextUtil.isNotNull(contactName)){
				p.addBodyParameter("dc_uname", contactName);
			}
			//手机
			String contactNumber = edt_contact_number.getText().toString().trim();
			if(TextUtil.isNotNull(contactNumber)){
				p.addBodyParameter("dc_tel", contactNumber);
			}
			
			//上传经纬度
		
			p.addBodyParameter("c_lat", lat);
			p.addBodyParameter("c_lng", lng);
		}else{
			Toast.makeText(this, "公司位置信息错误", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		
		
		// A new dialog is created for every save attempt, replacing the one held in pd.
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				pd.dismiss();
				try {
					String json_str = response.result.toString();
					JSONObject json1 = new JSONObject(json_str);
					String errcode = json1.getString("errcode");
					// On success the screen closes and temporary photo files are deleted; a
					// malformed response is only logged, and the dialog is already dismissed.
					if(TextUtil.isNotNull(errcode) && errcode.equals("0")){
						ToastUtils.showMessage("上传成功", null);
						finish();
						SelectPhotosUtil.deleteDuduFiles();
					}else{
						ToastUtils.showMessage(json1.getString("err_info"), CompanyInfomationActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				pd.dismiss();
			}
		});
	}
	
	/**
	 * Splits the joined string back on "-" and keeps it only if there are exactly two parts. "A"
	 * and "B" gives "A-B" and is kept. "A" and an empty end gives "A-", which splits to one part
	 * and returns null. A hyphen inside a name, as in "A-C" with "B", gives three parts and
	 * returns null.
	 */
	private String operateRunLine(String start,String end){
		String run_line = start+"-"+end;
		String[] arrs = run_line.split("-");
		if(arrs.length!=2){
			run_line = null;
		}
		return run_line;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temporary photo files and cached bitmaps are released when the screen is destroyed.
		SelectPhotosUtil.deleteDuduFiles();
		ActivityUtil.recycleAllBitmap();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An address result with a non-empty company_address updates the codes, coordinates and
		// address text, then returns early, skipping the photo handling and super.
		if(requestCode == 100 && data!=null){
			String company_address = data.getStringExtra("company_address");
			if(TextUtil.isNotNull(company_address)){
				cityCode = data.getStringExtra("cityCode");
				provinceCode = data.getStringExtra("provinceCode");
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				edt_com_address.setText(company_address);
				return ;
			}
		}
		 // Every other result, including request 100 without an address, goes to the photo helper,
		 // whose return value replaces file_busImg.
		 file_busImg = SelectPhotosUtil.getImg(requestCode, resultCode, data,img_addPhoto);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initLocation(){
		mLocationClient = new LocationClient(this);
		myLocationListener = new MyLocationLisener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		//返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType("bd09ll");
		//返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// Requests a fix every 3000 ms while the client runs.
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
		
	}

	private class MyLocationLisener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first fix per activity instance is copied into the static fields.
			if(isFirstIn){
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				isFirstIn = false;
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// Hides the soft keyboard each time the screen comes back to the foreground.
		KeybordUtil.demissKeybord(this);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Started when the screen becomes visible, matched by the stop in onStop; the check avoids
		// starting a client that is already running.
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}
}
