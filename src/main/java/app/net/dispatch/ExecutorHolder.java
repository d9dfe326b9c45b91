package app.net.dispatch;

import app.net.task.TaskQueue;

public class ExecutorHolder {

	//queue for asynchronous executors
	public TaskQueue queue = null;

	/**
	 * Each holder owns a separate queue and therefore starts its own dispatch thread.
	 */
	public ExecutorHolder(){
		queue = new TaskQueue();
	}

}
