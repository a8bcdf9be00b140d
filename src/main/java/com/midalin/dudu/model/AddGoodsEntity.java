/*
 * Serializable holder for a goods posting form. It stores start and destination, a list of via
 * points as string maps, send date, receiver name and phone, goods type, weight or volume, car
 * type and length, an arrangement flag, comments, and pictures as raw byte arrays. Every field
 * starts as null or false until its setter is called, and toString prints them all on one line.
 */
package com.midalin.dudu.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AddGoodsEntity implements Serializable
{
	@Override
	public String toString()
	{
		// The goods_picture list is printed with List.toString, so each byte array shows as an
		// array identity, not its bytes. pass_place_map prints its maps' entries.
		return "AddGoodsEntity [start_place=" + start_place + ", destination=" + destination
				+ ", pass_place_map=" + pass_place_map + ", send_date=" + send_date + ", receive_person="
				+ receive_person + ", receive_phone=" + receive_phone + ", goods_style=" + goods_style
				+ ", weight_or_volume=" + weight_or_volume + ", car_style=" + car_style + ", car_length="
				+ car_length + ", is_arrange_goods=" + is_arrange_goods + ", comments=" + comments
				+ ", goods_picture=" + goods_picture + "]";
	}
	/**
	 * A fixed version number keeps serialized forms stable only while the field layout stays
	 * compatible. getSerialversionuid returns the same literal.
	 */
	private static final long		serialVersionUID	= 1L;
	private String					start_place			= null;
	private String					destination			= null;
	/**
	 * Each via point is one string-keyed map. This class sets no keys and no order.
	 */
	private List<Map<String, String>>	pass_place_map		= null;
	/**
	 * The date is kept as text. Nothing here checks its format.
	 */
	private String					send_date			= null;
	private String					receive_person		= null;
	private String					receive_phone		= null;
	private String					goods_style			= null;
	private String					weight_or_volume	= null;
	private String					car_style			= null;
	private String					car_length			= null;
	/**
	 * A primitive false is the default, so an unset flag cannot be told apart from an explicit
	 * false.
	 */
	private boolean					is_arrange_goods	= false;
	private String					comments			= null;
	/**
	 * Pictures are held in memory as raw bytes and are serialized with the object, so each added
	 * image adds its full size.
	 */
	private List<byte[]>			goods_picture		= null;
	
	public String getStart_place()
	{
		return start_place;
	}
	
	public void setStart_place(String start_place)
	{
		this.start_place = start_place;
	}
	
	public String getDestination()
	{
		return destination;
	}
	
	public void setDestination(String destination)
	{
		this.destination = destination;
	}
	
	/**
	 * The getter returns the stored list itself, so changes made by the caller show up in this
	 * object.
	 */
	public List<Map<String, String>> getPass_place_map()
	{
		return pass_place_map;
	}
	
	public void setPass_place_map(List<Map<String, String>> pass_place_map)
	{
		this.pass_place_map = pass_place_map;
	}
	
	public String getSend_date()
	{
		return send_date;
	}
	
	public void setSend_date(String send_date)
	{
		this.send_date = send_date;
	}
	
	public String getReceive_person()
	{
		return receive_person;
	}
	
	public void setReceive_person(String receive_person)
	{
		this.receive_person = receive_person;
	}
	
	public String getReceive_phone()
	{
		return receive_phone;
	}
	
	public void setReceive_phone(String receive_phone)
	{
		this.receive_phone = receive_phone;
	}
	
	public String getGoods_style()
	{
		return goods_style;
	}
	
	public void setGoods_style(String goods_style)
	{
		this.goods_style = goods_style;
	}
	
	public String getWeight_or_volume()
	{
		return weight_or_volume;
	}
	
	public void setWeight_or_volume(String weight_or_volume)
	{
		this.weight_or_volume = weight_or_volume;
	}
	
	public String getCar_style()
	{
		return car_style;
	}
	
	public void setCar_style(String car_style)
	{
		this.car_style = car_style;
	}
	
	public String getCar_length()
	{
		return car_length;
	}
	
	public void setCar_length(String car_length)
	{
		this.car_length = car_length;
	}
	
	/**
	 * The accessor name keeps the field's is_ prefix, which gives isIs_arrange_goods.
	 */
	public boolean isIs_arrange_goods()
	{
		return is_arrange_goods;
	}
	
	public void setIs_arrange_goods(boolean is_arrange_goods)
	{
		this.is_arrange_goods = is_arrange_goods;
	}
	
	public String getComments()
	{
		return comments;
	}
	
	public void setComments(String comments)
	{
		this.comments = comments;
	}
	
	public List<byte[]> getGoods_picture()
	{
		return goods_picture;
	}
	
	/**
	 * The list is stored by reference. A null argument clears it back to the default.
	 */
	public void setGoods_picture(List<byte[]> goods_picture)
	{
		this.goods_picture = goods_picture;
	}
	
	/**
	 * Returns the literal 1L, so if serialVersionUID ever changes, this method has to change with
	 * it.
	 */
	public static long getSerialversionuid()
    {
	    return 1L;
    }
	
}
