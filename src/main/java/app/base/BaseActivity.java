/*
 * Shared behaviour for screens: window tweaks, navigation and toast shortcuts, and the
 * RequestListener side of CircleApi requests. onStart shows the loading view and onFinish and
 * onError hide it. onSuccess hands the request's tag and the reply to onDataResponse. All of these
 * run through runOnUiThread.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.net.dispatch.ApiRequest;
import app.net.http.RequestListener;
import app.net.response.Response;

import com.eldevan.location.client.R;

/**
 * Base of the app's screens. It is the listener of the requests it sends through CircleApi: the
 * calls come on a worker thread and are moved to the UI thread here.
 */
public class BaseActivity extends Activity implements RequestListener {

    public int screenWidth;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ActivityStack.activities.add(this);
    }

    @Override
    public void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    public void setLightStatusBar() {
        View decor = getWindow().getDecorView();
        // The flag is ORed into the current visibility, so system UI flags that are already set
        // stay on.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setTransparentStatusBar(Activity activity) {
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void initLoadingView() {
        // The content view must already contain screen_loading_layout. Otherwise findViewById
        // returns null and the next line throws.
        loadingView = findViewById(R.id.screen_loading_layout);
        loadingView.setVisibility(View.GONE);
    }

    public void openActivity(Class<?> nextActivity) {
        startActivity(new Intent(this, nextActivity));
    }

    public void closeActivity() {
        finish();
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastResId(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Screens override this to read the replies of their requests; requestCode is the request's
     * tag.
     */
    public void onDataResponse(int requestCode, Response response) {
    }

    public final void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Screens that never call initLoadingView leave loadingView null, so the request
                // callbacks then change nothing on screen.
                if (loadingView != null) {
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onSuccess(final Response response, final ApiRequest request) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag must be an Integer, as createRequest sets it. Any other tag throws
                // ClassCastException on the UI thread, and a null tag throws NullPointerException.
                onDataResponse((Integer) request.tag, response);
            }
        });
    }

    @Override
    public void onError(int statusCode, ApiRequest request) {
        // An error only hides the loading view. onDataResponse is not called, so a screen sees
        // failures only by overriding this method.
        showLoading(false);
    }

    @Override
    public void onProgress(ApiRequest request, int step) {
    }

    @Override
    public void onFinish(ApiRequest request) {
        showLoading(false);
    }

    @Override
    public void onStart(ApiRequest request) {
        showLoading(true);
    }

    @Override
    public boolean isCancelled() {
        // True from the moment finish() is called, not only after the activity is destroyed.
        return isFinishing() || isDestroyed();
    }
}
