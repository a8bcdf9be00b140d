/*
 * Holds one order row as plain serializable state. The constructor fills the creation time, both
 * places and the goods type. The id, the send flag, weight, car type and content stay null or zero
 * until their setters run, and toString renders every field.
 */
package com.midalin.dudu.model.dirverOrder;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized before the change no longer read.
 */
public class ReqList implements Serializable {

	private String o_id;
	/**
	 * Primitive int, so it reads 0 until set and is never null.
	 */
	private int   u_is_send;

	public int getU_is_send() {
		return u_is_send;
	}

	public void setU_is_send(int u_is_send) {
		this.u_is_send = u_is_send;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public String getG_create_time() {
		return g_create_time;
	}

	public void setG_create_time(String g_create_time) {
		this.g_create_time = g_create_time;
	}

	public String getS_place() {
		return s_place;
	}

	public void setS_place(String s_place) {
		this.s_place = s_place;
	}

	public String getE_place() {
		return e_place;
	}

	public void setE_place(String e_place) {
		this.e_place = e_place;
	}

	public String getG_type() {
		return g_type;
	}

	public void setG_type(String g_type) {
		this.g_type = g_type;
	}

	public String getG_weight() {
		return g_weight;
	}

	public void setG_weight(String g_weight) {
		this.g_weight = g_weight;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getG_content() {
		return g_content;
	}

	public void setG_content(String g_content) {
		this.g_content = g_content;
	}

	/**
	 * The only constructor, with no no-argument form, so every instance needs these four values up
	 * front. Nothing checks them, so null is accepted.
	 */
	public ReqList(String g_create_time, String s_place, String e_place,
			String g_type) {
		super();
		this.g_create_time = g_create_time;
		this.s_place = s_place;
		this.e_place = e_place;
		this.g_type = g_type;
	}

	private String g_create_time;

	private String s_place;

	private String e_place;

	private String g_type;

	private String g_weight;

	private String c_type;

	private String g_content;
	
	@Override
	public String toString() {
		return "ReqList [o_id=" + o_id + ", u_is_send=" + u_is_send
				+ ", g_create_time=" + g_create_time + ", s_place=" + s_place
				+ ", e_place=" + e_place + ", g_type=" + g_type
				+ ", g_weight=" + g_weight + ", c_type=" + c_type
				+ ", g_content=" + g_content + "]";
	}


}
