// Stand-in for the receipt-printer SDK's raster converter (net.posprinter.d.b), which no registry
// serves.
package net.posprinter.d;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.posprinter.model.AlgorithmType;

public class b {
    /**
     * The bitmap as printer raster data: one bit a pixel, a dot printed for 1, rows of (width + 7) / 8
     * bytes, leftmost pixel in the high bit. Transparent pixels count as white. With invert, light
     * pixels are printed instead of dark ones.
     */
    public static byte[] a(Bitmap bitmap, AlgorithmType type, boolean invert) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), rowBytes = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                boolean dark = Color.alpha(p) >= 128 && luminance < 128;
                if (dark != invert) out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return out;
    }
}
