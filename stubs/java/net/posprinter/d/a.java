// Stand-in for the receipt-printer SDK's bitmap scaler (net.posprinter.d.a), which no registry
// serves.
package net.posprinter.d;

import android.graphics.Bitmap;

public class a {
    /** The bitmap scaled to width px, keeping its aspect ratio (the same bitmap when it has that width). */
    public static Bitmap a(Bitmap bitmap, int width) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w == width) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, Math.round((float) h * width / w)), true);
    }
}
