/*
 * Runs one queued task's ApiRequest on the calling worker thread. A cancelled listener stops it
 * before sending; otherwise onStart and onFinish bracket the send only when notifyListener is set.
 * Type 1003 goes to sendForm, 1004 to sendMultipart, and every other type to send.
 */
package app.net.dispatch;

import app.net.http.HttpClient;
import app.net.http.RequestListener;
import app.net.task.Task;

//---------------------------------------------------------------------------------
// RequestExecutor
//---------------------------------------------------------------------------------
public class RequestExecutor implements Task.Dispatcher{

	public RequestExecutor(ExecutorHolder holder){

	}

	public void execute(Task task) {		
		HttpClient client = new HttpClient();
		ApiRequest request = (ApiRequest)task.data;
		System.out.println("ThreadId="+ Thread.currentThread().getId());
		
		if(null != request){
			RequestListener listener = request.listener;
			// A cancelled listener (its screen is finishing or gone) gets onError(2001), and
			// nothing is sent.
			if(null != listener && listener.isCancelled()){
				listener.onError(2001, request);
				return;
			}
			if (null != listener && request.notifyListener) {
				listener.onStart(request);
			}
			try
			{ 
				// 1003: form request, 1004: multipart request
				if(request.type == 1003){
					client.sendForm(request);
				}
				else if(request.type == 1004){
					client.sendMultipart(request);
				}
				else{
					client.send(request);
				}
			}
			catch (Exception e){
				e.printStackTrace();
				// Any exception from the send becomes error 2002, and onFinish still follows in
				// finally. This includes a non-200 status, which HttpClient throws, and an
				// exception thrown by onSuccess, which readStream rethrows.
				if (null != listener) {
					listener.onError(2002, request);
				}
			}
			finally
			{
				if (null != listener && request.notifyListener) {
					listener.onFinish(request);
				}
			}			
		}

	}

}
