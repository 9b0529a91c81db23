// Stand-in for the Luban image-compression library (top.zibin.luban.Luban), which no registry
// serves. Luban.with(context).load(path).ignoreBy(kb).setFocusAlpha(b).setCompressListener(l).launch()
// compresses the image on a worker thread: a file of at most ignoreBy KB passes through as it is;
// otherwise the image is decoded, scaled down so its longer side is at most 1280 px and re-encoded
// (PNG when focusAlpha is set and the image has alpha, else JPEG at quality 60) to a new file under
// <cache dir>/luban. onStart, then onSuccess(file) or onError(e), run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private String path;
    private int ignoreKB = 100;
    private boolean focusAlpha;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreKB = kb;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> listener.onSuccess(result));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    // Through a stream of its own: BitmapFactory.decodeFile closes its stream in a way Robolectric
    // can only intercept with java.io opened to it.
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File compress() throws IOException {
        File src = new File(path);
        if (!src.isFile()) throw new IOException("no image at " + path);
        if (src.length() <= ignoreKB * 1024L) return src;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(src, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) throw new IOException("not an image: " + path);
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(src, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (Math.max(w, h) > MAX_SIDE) {
            float scale = (float) MAX_SIDE / Math.max(w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }

        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream))
                throw new IOException("cannot encode " + path);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
