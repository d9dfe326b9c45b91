/*
 * String helpers: a test for null or empty, random letters and digits drawn from a SecureRandom,
 * and QR code bitmaps built pixel by pixel from ZXing's bit matrix.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.security.SecureRandom;

public class StringUtils {

    /**
     * 62 characters, so each pick is uniform over the indices 0 to 61.
     */
    public static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    public static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * n letters and digits chosen at random.
     */
    public static String randomString(int n) {
        // An n of 0 returns an empty string, and a negative n throws from the StringBuilder
        // constructor.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A black on white QR code of text, width x height pixels; null for empty text or when
     * encoding fails.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            // QRCodeWriter renders at least the requested size, so every get below stays within
            // the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: with width 200, the pixel at x 3, y 2 goes to index 2*200+3
                    // = 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
