// Stand-in for the QR scanner library's scan callback (obfuscated c.f.a.h.b).
package c.f.a.h;

import android.graphics.Bitmap;

public interface b_2 {

    /** A code was decoded. */
    void a(Bitmap bitmap, String result);

    /** Decoding failed. */
    void a();
}
