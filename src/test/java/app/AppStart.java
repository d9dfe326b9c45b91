/*
 * Runs the app once under Robolectric and saves a picture of where a first launch lands. It resets
 * shared state and finds the launcher activity from the package's launch intent. It starts that
 * activity through the full lifecycle, waits for the splash to move on and, if another activity
 * was started, builds that one instead. The decor view is then drawn into a PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here (README: mvn -B -q test -Dtest=AppStart): the server from stubs/, then the
 * launcher activity as Android would, and shows the screen a first launch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        System.out.println("Server: " + app.api.AppConstants.serverUrl);
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        // The launcher class comes from the manifest instead of a fixed name.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // 2100 ms is longer than the splash's 2 s timer. Idling the main looper afterwards runs
        // what was posted to it before the started intent is read.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Null means the launcher started nothing, so the launcher's own screen is captured.
        if (next != null) {
            Class<? extends Activity> landed = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(landed, next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory is missing. A Maven build creates that
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
