/*
 * Callbacks that follow one ApiRequest. isCancelled is checked before sending, and onStart and
 * onFinish fire only when notifyListener is set.
 */
package app.net.http;

import app.net.dispatch.ApiRequest;
import app.net.response.Response;

//---------------------------------------------------------------------------------
// +RequestListener
//---------------------------------------------------------------------------------
public interface RequestListener {

	public void onSuccess(Response response, ApiRequest request);

	public void onError(int statusCode, ApiRequest request);

	/**
	 * step is a percentage from 0 to 100 of the known content length.
	 */
	public void onProgress(ApiRequest request, int step);

	public void onFinish(ApiRequest request);

	public void onStart(ApiRequest request);

	public boolean isCancelled();

}
