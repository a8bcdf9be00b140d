/*
 * Keeps a first-in-first-out task queue, a running-task count and a finish flag, all guarded by
 * this object's monitor because every method is synchronized. A thread takes work with getTask,
 * parks in waitThread, and calls isThreadFinish to decide whether to stop.
 */
package com.android.zcore.task;

import java.util.LinkedList;

/**
 * 任务线程组：WorkThread从这里取任务执行，队列为空时等待
 */
public class TaskManager extends ThreadGroup {
	private final LinkedList<ITask> mTasks = new LinkedList<ITask>();
	private final int mMaxThreads;
	private int mRunning;
	private boolean mFinish;

	public TaskManager(int index, int maxThreads) {
		super("TaskManager" + index);
		this.mMaxThreads = maxThreads;
	}

	/** 队列为空时抛NullPointerException，管理器已结束时抛IllegalStateException */
	public synchronized ITask getTask() {
		if (mFinish)
			throw new IllegalStateException();
		if (mTasks.isEmpty())
			throw new NullPointerException();
		return mTasks.removeFirst();
	}

	public synchronized void waitThread() {
		try {
			wait();
		} catch (InterruptedException e) {
			// An interrupt while waiting ends the manager, so later getTask calls throw.
			mFinish = true;
		}
	}

	public synchronized void taskStart() {
		mRunning++;
	}

	public synchronized void taskFinish() {
		mRunning--;
	}

	public synchronized boolean isThreadFinish() {
		// Also true when the group has more live threads than allowed, e.g. max 3 with 4 active.
		return mFinish || activeCount() > mMaxThreads;
	}
}
