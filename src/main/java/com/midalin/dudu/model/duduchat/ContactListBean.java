/*
 * Response wrapper holding the list of contacts.
 */
package com.midalin.dudu.model.duduchat;

import com.midalin.dudu.model.BaseEntity;

import java.util.List;

public class ContactListBean extends BaseEntity {
	private List<ContactBean> list;

	public List<ContactBean> getList() {
		return list;
	}
}
