package app.net.dispatch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.net.Uri;

import app.api.ResponseParser;
import app.net.http.Request;

public class ApiRequest extends Request{
	
	public HashMap<String, Object> params = new HashMap<String, Object>();
	public String result = "";
	public boolean notifyListener;
	public ResponseParser decoder;
	
	public ApiRequest() {

	}

	// 1002: JSON body, 1001: url-encoded body
	public String buildBody() {
		if(this.type == 1002){
			String json = "";
			try {
				JSONObject jsonObj = new JSONObject();
				for (String key : params.keySet()) {
					Object value = params.get(key);
					jsonObj.put(key, value);
				}
				json = jsonObj.toString();
			} catch (Exception e) {
				json = "";
			}
			result = json;
		}
		else if(this.type == 1001){
			String data = "";
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Keys and values are URL-encoded, and the order follows HashMap iteration. For
				// example, a=1 and b="x&y" give "&a=1&b=x%26y", which becomes "a=1&b=x%26y".
				data = data + "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(String.valueOf(entry.getValue()));
			}
			data = data.length() > 1 ? data.substring(1) : "";
			result = data;
		}
		return result;
	}

	// add a key and value pair for parameters
	public void addParam(String key, Object value) {
		// Null values are skipped, while a null key throws on trim().
		if(value != null){
			params.put(key.trim(), value);
		}
	}

}
