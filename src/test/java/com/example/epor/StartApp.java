/*
 * Starts the app through Phone and draws every shown window into one bitmap the size of the first
 * activity's decor view, each at its place on screen, then saves the bitmap as a PNG. While
 * drawing, it prints the text of each visible TextView, window by window. NATIVE graphics mode is
 * what makes draw produce real pixels.
 */
package com.example.epor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server, then the app as a phone starts it (App, then the manifest's
 * launcher activity). Prints what the first screen shows and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = new Phone().start().screen();
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor must already be laid out;
        // any window reaching past the decor's size is cut off.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        System.out.println("Screen: " + screen.getClass().getName());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Dialogs and popups are roots separate from the activity's decor, so each registered root
        // is drawn in the order listed, with later ones painted over earlier ones.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (!root.isShown()) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // The save and restore keep each root's translation from adding to the next root's.
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
        }
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first; a hidden view ends its whole branch, and empty texts are
     * skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
