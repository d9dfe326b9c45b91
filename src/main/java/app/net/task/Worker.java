package app.net.task;

import app.net.dispatch.RequestExecutor;

//---------------------------------------------------------------------------------
// Worker
//---------------------------------------------------------------------------------
public class Worker implements Runnable {

	public Task task;
	public boolean stopped = false;
	public Thread thread;
	public Callback callback;
	
	public static interface Callback{
		// called once the worker has finished its task
		void onIdle(Worker worker);
	}

	/**
	 * The new thread starts and then has 100 ms to reach wait(). A task assigned before then is
	 * still run, since run() waits only while no task is set.
	 */
	public Worker(Callback callback){
		this.callback = callback;
		if(this.thread == null){
			this.thread = new Thread(this);
		}
		if(!this.thread.isAlive()){
			this.thread.start();
		}
		try{
			Thread.sleep(100);
		} catch (Exception e){}
	}
	
	//----------------------------------------------------------------------------
	// -process
	//----------------------------------------------------------------------------
	public final void process(Task task) {
		try{
			Task.Dispatcher dispatcher = task.dispatcher;
			if(dispatcher != null){
				RequestExecutor executor = (RequestExecutor)dispatcher;
				executor.execute(task);
			}
		}finally{
			if(callback != null){
				callback.onIdle(this);
			}
		}
	}

	//----------------------------------------------------------------------------
	// -assign
	// thread safe
	//----------------------------------------------------------------------------
	public synchronized void assign(Task task) {
		this.task = task;
		notify();
	}
	
	//----------------------------------------------------------------------------
	// run
	//----------------------------------------------------------------------------
	@Override
	public synchronized void run() {
		while(!stopped){
			try{
				// Waits until assign() sets a task, which is cleared once it has run.
				while(this.task == null){
					wait();
				}
				process(this.task);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				this.task = null;
			}
		}
	}

}
