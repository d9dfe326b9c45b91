/*
 * Fragment counterpart of BaseActivity's request handling. A fragment has no runOnUiThread, so
 * every callback is posted through a Handler on the main looper. onStart shows loadingView,
 * onFinish and onError hide it, and onSuccess passes the request's tag and the reply to
 * onDataResponse.
 */
package app.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.net.dispatch.ApiRequest;
import app.net.http.RequestListener;
import app.net.response.Response;

/**
 * Base of the tab fragments that send requests; like BaseActivity, it moves the request calls
 * from the worker thread to the UI thread.
 */
public class BaseFragment extends Fragment implements RequestListener {

    public View loadingView;
    public int screenWidth;
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResources needs the fragment to be attached, which is already the case when onCreate
        // runs.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void onDataResponse(int requestCode, Response response) {
    }

    @Override
    public void onSuccess(final Response response, final ApiRequest request) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // As in BaseActivity, a tag that is not an Integer throws here on the main thread.
                onDataResponse((Integer) request.tag, response);
            }
        });
    }

    @Override
    public void onError(int statusCode, ApiRequest request) {
        // Errors take the same path as onFinish, so the loading view is hidden the same way and no
        // reply is delivered.
        onFinish(request);
    }

    @Override
    public void onProgress(ApiRequest request, int step) {
    }

    @Override
    public void onFinish(ApiRequest request) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
            }
        });
    }

    @Override
    public void onStart(ApiRequest request) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isCancelled() {
        Activity activity = getActivity();
        // A detached fragment, whose getActivity returns null, also counts as cancelled.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
