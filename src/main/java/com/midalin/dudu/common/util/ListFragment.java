/*
 * Empty placeholder class with no fields or methods.
 */
package com.midalin.dudu.common.util;

public class ListFragment {
}
