/*
 * Runs tasks on at most four Worker threads, scheduled by one thread that the constructor starts.
 * submit appends to pendingTasks and wakes run(). run() then takes an idle or new worker, and
 * release hands it the oldest pending task. When a task ends, the worker adds itself back to
 * idleWorkers through callback. pendingTasks and idleWorkers are shared with worker threads and
 * submitters, and are touched only under the queue's monitor.
 */
package app.net.task;

import java.util.ArrayList;

//---------------------------------------------------------------------------------
// +TaskQueue
//---------------------------------------------------------------------------------
public class TaskQueue implements Runnable{

	public boolean stopped;
	public Thread thread;
	public ArrayList<Task> pendingTasks = new ArrayList<Task>();
	public ArrayList<Worker> workers = new ArrayList<Worker>(4);
	public ArrayList<Worker> idleWorkers = new ArrayList<Worker>(4);
	
	// puts workers that finished their task back into the idle list
	public Worker.Callback callback = new Worker.Callback(){
		@Override
		public void onIdle(Worker worker) {
			// Runs on the worker's thread, so it takes the queue's lock like run() and release().
			synchronized(TaskQueue.this){
				idleWorkers.add(worker);
			}
		}
	};
	
	
	public TaskQueue(){
		if(this.thread == null){
			this.thread = new Thread(this);
		}
		if(!this.thread.isAlive()){
			this.thread.start();
		}
	}

	
	//----------------------------------------------------------------------------
	// -obtainWorker
	//----------------------------------------------------------------------------
	public final Worker obtainWorker(){
		// Idle workers are reused first, in the order they went idle. A new one is made only while
		// fewer than four exist; otherwise the result is null.
		if(idleWorkers.size() > 0){
			return idleWorkers.remove(0);
		}
		else if(workers.size() < 4){
			Worker worker = new Worker(callback);
			workers.add(worker);
			return worker;
		}
		return null;
	}
	
	//----------------------------------------------------------------------------
	// -release
	// thread safe
	//----------------------------------------------------------------------------
	public synchronized final void release(Worker worker) {
		if(pendingTasks.size() > 0){
			Task task = pendingTasks.remove(0);
			worker.assign(task);
		}
		else{
			idleWorkers.add(worker);
		}
	}
	
	//----------------------------------------------------------------------------
	// -submit
	// thread safe
	//----------------------------------------------------------------------------
	public synchronized void submit(Task task){
		pendingTasks.add(task);
		notify();
	}
	
	//----------------------------------------------------------------------------
	// run
	//----------------------------------------------------------------------------	
	@Override
	public synchronized void run() {
		while(!stopped){
			try{
				if(pendingTasks.size() == 0){
					// wait() frees the monitor, so submit and onIdle can run until a task arrives.
					this.wait();
				}
				Worker worker = obtainWorker();
				if(worker != null){
					release(worker);
				}
				else{
					// All four workers are busy, so it polls again after 100 ms.
					Thread.sleep(100);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
