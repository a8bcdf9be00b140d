/*
 * Lazily builds and caches two separate TaskManager instances, one for data and one for images,
 * both constructed with arguments 0 and 3; every later call returns the cached instance.
 */
package com.android.zcore.task;

public class TaskManagerFactory {

	private static TaskManager mDataTaskManager;
	private static TaskManager mImageTaskManager;

	public static TaskManager createDataTaskManager() {
		if (mDataTaskManager == null) {
			mDataTaskManager = new TaskManager(0, 3);
		}
		return mDataTaskManager;
	}

	public static TaskManager createImageTaskManager() {
		if (mImageTaskManager == null) {
			mImageTaskManager = new TaskManager(0, 3);
		}
		return mImageTaskManager;
	}
}
