/*
 * Worker loop that keeps taking tasks from its TaskManager and runs each one between taskStart and
 * taskFinish. An IllegalStateException from getTask ends the thread, a NullPointerException makes
 * it call waitThread and try again, and isThreadFinish is checked after every task to decide
 * whether to stop.
 */
package com.android.zcore.task;

public class WorkThread extends Thread {
	private TaskManager mManager;
	private ITask       mTask;

	public WorkThread(TaskManager manager, int index) {
		super(manager, "" + index);
		this.mManager = manager;
	}

	public void run() {
		while (true) {
			try
			{
				mTask = this.mManager.getTask();
			}
			catch (IllegalStateException e)
			{
				break;
			}
			catch (NullPointerException e)
			{
				this.mManager.waitThread();
				continue;
			}
			this.mManager.taskStart();
			this.mTask.execute();
			this.mManager.taskFinish();

			if (this.mManager.isThreadFinish())
				break;
		}
	}
}
