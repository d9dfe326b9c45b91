/*
 * Pairs a payload with the dispatcher that runs it. Dispatcher declares no methods, so Worker
 * casts it to RequestExecutor.
 */
package app.net.task;

//---------------------------------------------------------------------------------
// Task
//---------------------------------------------------------------------------------
public class Task {

	
	public static interface Dispatcher{
		
	}
	
	public Object data;
	public Dispatcher dispatcher;
	

	public Task(Object data, Dispatcher dispatcher) {
		this.data = data;
		this.dispatcher = dispatcher;
	}
	
}
