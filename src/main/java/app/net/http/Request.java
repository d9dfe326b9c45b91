/*
 * Transport settings shared by API requests: body type code (1001 by default), URL, method (POST),
 * headers, a 30000 ms timeout, listener and a caller tag.
 */
package app.net.http;

import java.util.HashMap;

public abstract class Request {

	public int type = 1001;
	public String url;
	public String method = "POST";
	public HashMap<String, String> headers = new HashMap<String, String>();
	public int timeout = 30000;
	public int state;
	public RequestListener listener;
	public Object tag;

	public Request() {
	}

	// add a key and value pair for header
	public void addHeader(String key, String value) {
		if(key != null && value != null){
			headers.put(key.trim(), value.trim());
		}
	}
	
}
