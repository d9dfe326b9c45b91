/*
 * Response that holds a JSON body and copies its code, message and success fields as strings,
 * defaulting to "0", "" and "false".
 */
package app.model.response;

import org.json.JSONObject;

import app.net.response.Response;

public class ApiResponse extends Response {

    public JSONObject json;


    public void parseResponse(JSONObject obj) {
        // A null object leaves every field as it was.
        if (obj != null) {
            this.code = obj.optString("code", "0");
            this.message = obj.optString("message", "");
            this.success = obj.optString("success", "false");
            System.out.println("msg=" + this.message + ",code=" + this.code + ",success=" + success);
        }
    }
}
