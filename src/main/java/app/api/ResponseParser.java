/*
 * Turns a reply body into an ApiResponse: it reads the bytes as UTF-8 JSON and lets ApiResponse
 * fill itself from the object.
 */
package app.api;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.response.ApiResponse;
import app.net.dispatch.ApiRequest;

/**
 * Reads a server reply: {success, code, message, data}. A reply that is not a JSON object reads
 * like one without keys, as failed with code "0".
 */
public class ResponseParser {

    public ApiResponse parseResponse(byte[] data, ApiRequest request) {
        JSONObject obj;
        try {
            // A body that is a JSON array or plain text throws JSONException here and falls back
            // to an empty object. A null data array is not caught.
            obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            obj = new JSONObject();
        }
        ApiResponse response = new ApiResponse();
        response.parseResponse(obj);
        response.json = obj;
        return response;
    }
}
