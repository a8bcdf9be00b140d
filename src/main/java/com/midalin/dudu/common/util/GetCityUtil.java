/*
 * Loads the province, city and district tree from assets/region.json into the shared static
 * list_province. getRegion parses the file's "0" object, takes its "chlid" array, and passes it to
 * toRegions. toRegions builds Region objects and calls itself on each nested "chlid" array.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midalin.dudu.model.Region;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 省市区数据：同步读取 assets/region.json（格式同 /interface/related_info/city 的返回），只读取一次
 */
public class GetCityUtil {
	/**
	 * Shared by every caller and filled in place. An empty list means not yet loaded, or that the
	 * last load failed.
	 */
	public static ArrayList<Region> list_province = new ArrayList<Region>();

	public static synchronized void getRegion(Context context) {
		// A non-empty list returns at once, so the file is parsed only once per process. A failed
		// or empty load is retried on the next call.
		if (list_province.size() > 0) {
			return;
		}
		try {
			Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8");
			try {
				// The province array sits at root["0"]["chlid"]. Each deeper level uses the same
				// "chlid" key.
				JsonArray jsonArray = new JsonParser().parse(reader).getAsJsonObject()
						.get("0").getAsJsonObject().get("chlid").getAsJsonArray();
				// 得到省集合
				list_province.addAll(toRegions(jsonArray));
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// On a read error the list stays empty, so the next getRegion call tries again.
			e.printStackTrace();
		}
	}

	// 省下有市，市下有区
	private static ArrayList<Region> toRegions(JsonArray jsonArray) {
		ArrayList<Region> list = new ArrayList<Region>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jo = jsonArray.get(i).getAsJsonObject();
			Region region = new Region();
			region.setParent_id(jo.get("parent_id").getAsString());
			region.setRegion_id(jo.get("region_id").getAsString());
			region.setRegion_name(jo.get("region_name").getAsString());
			region.setRegion_type(jo.get("region_type").getAsString());
			// Leaf entries have no "chlid" key, so their child list stays null rather than empty.
			if (jo.has("chlid")) {
				region.setChlid(toRegions(jo.get("chlid").getAsJsonArray()));
			}
			list.add(region);
		}
		return list;
	}
}
