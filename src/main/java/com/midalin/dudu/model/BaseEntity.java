/*
 * Empty subclass of DuduBaseEntity that the app's model classes extend. It adds nothing of its
 * own.
 */
package com.midalin.dudu.model;

import com.easemob.dudu.bean.DuduBaseEntity;

public class BaseEntity extends DuduBaseEntity {

}
