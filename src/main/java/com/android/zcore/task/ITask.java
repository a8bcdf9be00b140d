/*
 * Work unit that WorkThread takes from a TaskManager and runs with execute().
 */
package com.android.zcore.task;

public interface ITask {

public void onTaskNumChanged(int num);

public void execute();
}
