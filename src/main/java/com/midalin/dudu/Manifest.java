/*
 * Holds the custom permission name string that the app declares.
 */
package com.midalin.dudu;

public final class Manifest {
  public static final class permission {
    public static final String test="getui.permission.GetuiService.com.ceyu.dudu.test";
  }
}
