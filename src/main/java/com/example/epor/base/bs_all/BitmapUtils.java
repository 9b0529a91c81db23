package com.example.epor.base.bs_all;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers used by GongJu: scaling, size compression and saving to a file.
 */
public class BitmapUtils
{
    /**
     * Scales the bitmap to exactly width x height pixels.
     */
    public static Bitmap zoom(Bitmap bitmap, int width, int height)
    {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality step by step until the data is at most
     * maxKB kilobytes (or the quality reaches 10), and returns the decoded result.
     */
    public static Bitmap compress(Bitmap bitmap, double maxKB)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024.0 > maxKB && quality > 10)
        {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes the bitmap to dir/name in the given format, creating dir if needed. Returns whether
     * the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format)
    {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name)))
        {
            return bitmap.compress(format, 100, out);
        }
        catch (IOException e)
        {
            GongJu.Error("BitmapUtils.saveBitmap: " + e.getMessage());
            return false;
        }
    }
}
