package stubs.baidu;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map data behind Baidu's location and search servers, shared by the com.baidu.* stand-ins: the
 * cities of the app's own region data (assets/region.json: provinces, cities with "lat"/"lng", districts), read
 * through the context given to SDKInitializer.initialize (or to LocationClient) and parsed here, once.
 */
public final class Geography {
	/** A city of the region data: its province, its coordinates (bd09ll) and its districts. */
	public static final class City {
		public final String province;
		public final String name;
		public final double lat;
		public final double lng;
		public final List<String> districts;

		City(String province, String name, double lat, double lng, List<String> districts) {
			this.province = province;
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.districts = districts;
		}

		/** The address Baidu would give for a point in this city: province and city ("广东 广州"; "北京" once). */
		public String address() {
			return province.equals(name) ? name : province + " " + name;
		}
	}

	private static Context appContext;
	private static List<City> cities;

	private Geography() {
	}

	/** Called by SDKInitializer.initialize. */
	public static synchronized void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The cities, read through the context given to SDKInitializer.initialize; as the real SDK, fails without it. */
	public static synchronized List<City> cities() {
		if (appContext == null) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
		}
		return cities(appContext);
	}

	public static synchronized List<City> cities(Context context) {
		if (cities == null) {
			cities = Collections.unmodifiableList(read(context));
		}
		return cities;
	}

	/** The city whose centre is nearest to the point. */
	public static City nearest(List<City> list, double lat, double lng) {
		// The nearest city centre wins, so a point close to a border can fall to the neighbouring
		// city, whereas Baidu's reverse geocoding goes by the actual administrative boundaries.
		City best = null;
		double bestDistance = Double.MAX_VALUE;
		double cos = Math.cos(Math.toRadians(lat));
		for (City city : list) {
			double dy = city.lat - lat;
			double dx = (city.lng - lng) * cos;
			double distance = dx * dx + dy * dy;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = city;
			}
		}
		return best;
	}

	private static List<City> read(Context context) {
		List<City> list = new ArrayList<City>();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8");
			try {
				JsonArray provinces = JsonParser.parseReader(reader).getAsJsonObject().get("0").getAsJsonObject()
						.get("chlid").getAsJsonArray();
				for (JsonElement p : provinces) {
					JsonObject province = p.getAsJsonObject();
					for (JsonElement c : province.get("chlid").getAsJsonArray()) {
						JsonObject city = c.getAsJsonObject();
						List<String> districts = new ArrayList<String>();
						for (JsonElement d : city.get("chlid").getAsJsonArray()) {
							districts.add(d.getAsJsonObject().get("region_name").getAsString());
						}
						list.add(new City(province.get("region_name").getAsString(),
								city.get("region_name").getAsString(), city.get("lat").getAsDouble(),
								city.get("lng").getAsDouble(), Collections.unmodifiableList(districts)));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("region data unreadable", e);
		}
		return list;
	}
}
