/*
 * Builds the app's server requests and queues them. Each public call makes an ApiRequest through
 * createRequest, adds its own form parameters and hands it to submit. submit wraps it with the
 * shared executor in a Task on holder's queue, so nothing is sent on the caller's thread. The
 * request code set as the tag is what a listener's onDataResponse receives later, so each call
 * uses its own code.
 */
package app.api;

import app.net.dispatch.ApiRequest;
import app.net.dispatch.ExecutorHolder;
import app.net.dispatch.RequestExecutor;
import app.net.http.RequestListener;
import app.net.task.Task;

/**
 * The app's server calls. Each one is sent on the holder's queue, and the reply reaches the
 * listener with the request code as the request's tag.
 */
public class CircleApi {

    /**
     * Created lazily by getInstance. That method is synchronized, so two first callers still get
     * one instance and share one holder and executor.
     */
    public static CircleApi instance;

    public ExecutorHolder holder = new ExecutorHolder();
    /**
     * The executor is built on this instance's holder, so every request sent from here goes
     * through one queue and one executor.
     */
    public RequestExecutor executor = new RequestExecutor(holder);

    public static synchronized CircleApi getInstance() {
        if (instance == null) {
            instance = new CircleApi();
        }
        return instance;
    }

    public void registerUser(String brand, String model, boolean notifyListener, RequestListener listener) {
        ApiRequest request = createRequest("/user/register", 2020, notifyListener, listener);
        request.addParam("brand", brand);
        request.addParam("model", model);
        // deviceId is read from AppConstants when the request is built, while brand and model come
        // from the caller.
        request.addParam("deviceId", AppConstants.deviceId);
        submit(request);
    }

    public void joinCircle(String code, boolean notifyListener, RequestListener listener) {
        ApiRequest request = createRequest("/circle/join", 2022, notifyListener, listener);
        request.addParam("code", code);
        submit(request);
    }

    public void exitCircle(String circleId, boolean notifyListener, RequestListener listener) {
        ApiRequest request = createRequest("/circle/exit", 2024, notifyListener, listener);
        request.addParam("circleId", circleId);
        submit(request);
    }

    public void fetchMyCircles(boolean notifyListener, RequestListener listener) {
        submit(createRequest("/circle/mine", 2026, notifyListener, listener));
    }

    public void fetchCircles(boolean notifyListener, RequestListener listener) {
        submit(createRequest("/circle/list", 2027, notifyListener, listener));
    }

    public void fetchMembers(String circleId, boolean notifyListener, RequestListener listener) {
        ApiRequest request = createRequest("/circle/members", 2028, notifyListener, listener);
        request.addParam("circleId", circleId);
        submit(request);
    }

    public void updateLocation(String location, String code, boolean notifyListener, RequestListener listener) {
        ApiRequest request = createRequest("/location/update", 2029, notifyListener, listener);
        request.addParam("location", location);
        request.addParam("code", code);
        submit(request);
    }

    /**
     * A url-encoded POST to the server, carrying the user's id once registration has given one.
     */
    public ApiRequest createRequest(String path, int requestCode, boolean notifyListener, RequestListener listener) {
        ApiRequest request = new ApiRequest();
        request.url = AppConstants.serverUrl + path;
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // userNo is read now, so a request built before AppConstants.userNo is set carries
        // whatever the field held at that moment.
        request.addParam("userNo", AppConstants.userNo);
        request.decoder = new ResponseParser();
        request.listener = listener;
        request.notifyListener = notifyListener;
        request.tag = requestCode;
        return request;
    }

    public void submit(ApiRequest request) {
        holder.queue.submit(new Task(request, executor));
    }
}
