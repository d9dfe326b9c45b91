/*
 * Turns a response body into a Response through the request's decoder and passes it to the
 * listener's onSuccess. The method is synchronized, so bodies from concurrent workers are decoded
 * one at a time.
 */
package app.net.response;

import app.net.dispatch.ApiRequest;

//---------------------------------------------------------------------------------
// +ResponseHandler
//---------------------------------------------------------------------------------
public class ResponseHandler {

	public static ResponseHandler instance = new ResponseHandler();
	
	public ResponseHandler() {

	}
	
	public synchronized void handleResponse(byte[] data, ApiRequest request){
		
		Response response = null;
		
		// Without a decoder, the body is dropped and no callback fires here.
		if(request.decoder != null){
			response = request.decoder.parseResponse(data, request);
			if(request.listener != null){
				request.listener.onSuccess(response, request);
			}
		}
		
	}

}
