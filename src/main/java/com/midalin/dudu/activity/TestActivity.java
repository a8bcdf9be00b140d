/*
 * Test screen with two buttons: one calls GetCityUtil.getRegion, and the other requests the city
 * list over HTTP. The request parses the response into Region objects for provinces, each holding
 * a list of its cities, and appends them to list_province. Parsing runs inside the HttpUtil
 * callback, and a failed request does nothing.
 */
package com.midalin.dudu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.model.Region;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;

public class TestActivity extends Activity implements View.OnClickListener{
    Button btn1;
    Button btn_getCity;

	String url="http://bbs.lidroid.com/static/image/common/logo.png";
	

	ImageView i;
	/**
	 * Filled by the btn_getCity callback; it is never cleared, so each successful request appends
	 * another full set of provinces.
	 */
	private ArrayList<Region> list_province = new ArrayList<Region>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
        btn_getCity=(Button) findViewById(R.id.btn_getCity);
        btn_getCity.setOnClickListener(this);
        btn1=(Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
	}



	// 定义一个点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                
                GetCityUtil.getRegion(TestActivity.this);
                
                break;

            case R.id.btn_getCity:
                    // This local url is the one requested, and it hides the field of the same
                    // name.
                    String url="http://home.app.example:11080/interface/related_info/city";
                    HttpUtil.getInstance().getRequest(TestActivity.this
                            ,url,new RequestCallBack<Object>(){


								@Override
								public void onSuccess(
										ResponseInfo<Object> arg0) {
									  JsonParser parser = new JsonParser();
								        // result holds the response body; its string form is
								        // parsed as JSON.
								        JsonElement jsonElement = parser.parse(arg0.result.toString());

								        // 得到省集合
								        JsonArray jsonArray = jsonElement.getAsJsonObject().get("0").getAsJsonObject().get("chlid").getAsJsonArray();
								                  

								        // Each element of the array is one province, whose own
								        // chlid array lists its cities.
								        for(int i = 0; i < jsonArray.size(); i++) {
								            Region province = new Region();
								            // The cast throws ClassCastException if an element is
								            // not a JSON object.
								            JsonObject jo = (JsonObject) jsonArray.get(i);
								            // JsonObject.get returns null for a missing key, so a
								            // province without any of these four fields throws a
								            // NullPointerException here.
								            province.setParent_id(jo.get("parent_id").getAsString());
								            province.setRegion_id(jo.get("region_id").getAsString());
								            province.setRegion_name(jo.get("region_name").getAsString());
								            province.setRegion_type(jo.get("region_type").getAsString());
								            // 得到城市集合
								            JsonArray array_citys = jo.get("chlid").getAsJsonArray();
								            // A fresh list for each province, so cities never mix
								            // between provinces.
								            ArrayList<Region> list_city = new ArrayList<Region>();
								            for (int j = 0; j< array_citys.size(); j++) {
								                Region city = new Region();
								                JsonObject city_object = (JsonObject) array_citys.get(j);
								                city.setParent_id(city_object.get("parent_id").getAsString());
								                city.setRegion_id(city_object.get("region_id").getAsString());
								                city.setRegion_name(city_object.get("region_name").getAsString());
								                city.setRegion_type(city_object.get("region_type").getAsString());
								                list_city.add(city);
								            }
								            province.setChlid(list_city);
								            // Added only after all of its cities are parsed, so an
								            // exception partway through a province leaves that
								            // province out of the list.
								            list_province.add(province);
								        }	
								}

								// A failed request leaves list_province unchanged and shows
								// nothing to the user.
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}
                            });
                    
            // The btn_getCity case has no break, so control falls into default, which only breaks.
            default:
                break;
        }
    }
}
