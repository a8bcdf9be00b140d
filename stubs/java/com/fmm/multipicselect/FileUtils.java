/*
 * Stand-in for the com.fmm.multipicselect picker's FileUtils: deleteDir() deletes the picker's temp folder.
 * The picker stand-in (TestPicActivity) hands back the gallery files themselves and makes no copies,
 * so there is no folder of its own to delete.
 */
package com.fmm.multipicselect;

public class FileUtils {

	public static void deleteDir() {
	}
}
