/*
 * Describes one goods posting: the poster's profile counts, start and end places, an ordered list
 * of pass places, position, distance, required vehicle and picture bytes. Pass places are
 * PassPlace objects, an inner class bound to the GoodsInfoEntity that creates them. getGoodsInfo
 * fills only that list, with five fixed entries, and leaves every other field at its default.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近的货运消息
 */
public class GoodsInfoEntity extends BaseEntity {

	/**
	 * Java compares this value when deserializing, and a stream written under a different value
	 * fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 发货人ID
	 */
	private String u_id;

	/**
	 * 用户头像
	 */
	private String u_avatar;

	/**
	 * 发货人姓名
	 */
	private String u_name;

	/**
	 * 发货人公司名
	 */
	private String u_com_name;

	/**
	 * 是否关注,1:已关注,0未关注
	 */
	private int is_friend;

	/**
	 * 发货数量
	 */
	private int u_pulish;

	/**
	 * 点赞
0:不顶;1:顶
	 */
	private String is_support;

	/**
	 * 顶的数量
	 */
	private int u_heart;

	/**
	 * 评论数
	 */
	private int star;

	/**
	 * 等级
	 */
	private int u_grade;

	/**
	 * 起始地
	 */
	private String g_start_place;

	/**
	 * 结束地
	 */
	private String g_end_place;

	/**
	 * 途经地点
	 */
	private List<PassPlace> g_place;

	/**
	 * Also an int in SendGoodsEntity, so the value moves between the two without conversion; it
	 * defaults to 0 when unset.
	 */
	private int g_receive;

	/**
	 * 当前位置
	 */
	private String g_location;

	/**
	 * 经度
	 */
	private double g_lon;

	/**
	 * 纬度
	 */
	private double g_lat;

	/**
	 *距离(千米)
	 */
	private double g_distance;

	/**
	 * 车型
	 */
	private String g_car_type;

	/**
	 * 车长
	 */
	private String g_car_length;

	/**
	 * 内容
	 */
	private String g_content;

	/**
	 * 图片
	 */
	private List<byte[]> g_pic;

	// ==================================================
	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getU_com_name() {
		return u_com_name;
	}

	public void setU_com_name(String u_com_name) {
		this.u_com_name = u_com_name;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public int getU_pulish() {
		return u_pulish;
	}

	public void setU_pulish(int u_pulish) {
		this.u_pulish = u_pulish;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public int getU_heart() {
		return u_heart;
	}

	public void setU_heart(int u_heart) {
		this.u_heart = u_heart;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getU_grade() {
		return u_grade;
	}

	public void setU_grade(int u_grade) {
		this.u_grade = u_grade;
	}

	public String getG_start_place() {
		return g_start_place;
	}

	public void setG_start_place(String g_start_place) {
		this.g_start_place = g_start_place;
	}

	public String getG_end_place() {
		return g_end_place;
	}

	public void setG_end_place(String g_end_place) {
		this.g_end_place = g_end_place;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers can reorder or edit pass places in
	 * place.
	 */
	public List<PassPlace> getG_place() {
		return g_place;
	}

	public void setG_place(List<PassPlace> g_place) {
		this.g_place = g_place;
	}

	public int getG_receive() {
		return g_receive;
	}

	public void setG_receive(int g_receive) {
		this.g_receive = g_receive;
	}

	public String getG_location() {
		return g_location;
	}

	public void setG_location(String g_location) {
		this.g_location = g_location;
	}

	public double getG_lon() {
		return g_lon;
	}

	public void setG_lon(double g_lon) {
		this.g_lon = g_lon;
	}

	public double getG_lat() {
		return g_lat;
	}

	public void setG_lat(double g_lat) {
		this.g_lat = g_lat;
	}

	/**
	 * Defaults to 0.0 when unset, which reads the same as a zero distance.
	 */
	public double getG_distance() {
		return g_distance;
	}

	public void setG_distance(double g_distance) {
		this.g_distance = g_distance;
	}

	public String getG_car_type() {
		return g_car_type;
	}

	public void setG_car_type(String g_car_type) {
		this.g_car_type = g_car_type;
	}

	public String getG_car_length() {
		return g_car_length;
	}

	public void setG_car_length(String g_car_length) {
		this.g_car_length = g_car_length;
	}

	public String getG_content() {
		return g_content;
	}

	public void setG_content(String g_content) {
		this.g_content = g_content;
	}

	/**
	 * Each element is the raw bytes of one picture, and both the list and the arrays are shared by
	 * reference, so edits reach this entity.
	 */
	public List<byte[]> getG_pic() {
		return g_pic;
	}

	public void setG_pic(List<byte[]> g_pic) {
		this.g_pic = g_pic;
	}

	/**
	 * As a non-static inner class, every PassPlace keeps a hidden reference to the GoodsInfoEntity
	 * that built it. It must therefore be created through an instance, as in gEntity.new
	 * PassPlace(), and serializing a PassPlace also tries to serialize that outer entity.
	 */
	public class PassPlace implements Serializable {
		private String g_loca;

		/**
		 * Latitude in decimal degrees, judging by the values getGoodsInfo passes, such as
		 * 39.967175.
		 */
		private double g_lata;

		/**
		 * Longitude in decimal degrees, e.g. 116.500244 in getGoodsInfo.
		 */
		private double g_long;

		/**
		 * A small int tag; getGoodsInfo alternates 1 and 2 across its five entries, and no code
		 * here assigns those values a meaning.
		 */
		private int g_zx;

		public double getG_long() {
			return g_long;
		}

		public void setG_long(double g_long) {
			this.g_long = g_long;
		}

		public double getG_lata() {
			return g_lata;
		}

		public void setG_lata(double g_lata) {
			this.g_lata = g_lata;
		}

		public String getG_loca() {
			return g_loca;
		}

		public void setG_loca(String g_loca) {
			this.g_loca = g_loca;
		}

		public int getG_zx() {
			return g_zx;
		}

		public void setG_zx(int g_zx) {
			this.g_zx = g_zx;
		}

	}

	// =================================================

	/**
	 * 获取模拟货运数据
	 */
	public static GoodsInfoEntity getGoodsInfo() {
		GoodsInfoEntity gEntity = new GoodsInfoEntity();

		// Pass places keep insertion order, so place1 through place5 end up at indexes 0 to 4.
		List<PassPlace> places = new ArrayList<PassPlace>();
		// Creating an inner-class object needs an outer instance, which is why each place is built
		// from gEntity.
		PassPlace place1 = gEntity.new PassPlace();
		place1.setG_lata(39.967175);
		place1.setG_long(116.500244);
		place1.setG_loca("北京");
		place1.setG_zx(1);
		PassPlace place2 = gEntity.new PassPlace();
		place2.setG_lata(39.963175);
		place2.setG_long(116.400244);
		place2.setG_loca("北京");
		place2.setG_zx(2);

		PassPlace place3 = gEntity.new PassPlace();
		place3.setG_lata(39.963675);
		place3.setG_long(116.470244);
		place3.setG_loca("北京");
		place3.setG_zx(1);
		PassPlace place4 = gEntity.new PassPlace();
		place4.setG_lata(39.863175);
		place4.setG_long(116.300244);
		place4.setG_loca("北京");
		place4.setG_zx(2);

		PassPlace place5 = gEntity.new PassPlace();
		place5.setG_lata(39.983175);
		place5.setG_long(116.400884);
		place5.setG_loca("天津");
		place5.setG_zx(1);

		places.add(place1);
		places.add(place2);
		places.add(place3);
		places.add(place4);
		places.add(place5);

		// Only the pass-place list is set; strings stay null and numbers 0, e.g. g_distance is 0.0
		// and is_friend is 0.
		gEntity.setG_place(places);

		return gEntity;
	}
}
