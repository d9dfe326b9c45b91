/*
 * Forwards each possible result point from the ZXing decoder to the given ViewfinderView by
 * calling its method a.
 */
package ui.viewfinder;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.uuzuche.lib_zxing.view.ViewfinderView;

/**
 * 将可能的结果点传给扫描框
 */

public final class ViewfinderPointCallback implements ResultPointCallback {
    public final ViewfinderView viewfinder;
    public ViewfinderPointCallback(ViewfinderView viewfinder){
        this.viewfinder = viewfinder;
    }


    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.a(point);
    }
}
