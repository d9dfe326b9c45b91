// Stand-in for the QR scanner library's ViewfinderView: a plain view keeping the possible result points.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {

    public final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a possible result point. */
    public void a(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }
}
