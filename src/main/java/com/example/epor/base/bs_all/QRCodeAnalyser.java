package com.example.epor.base.bs_all;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.nio.ByteBuffer;

/**
 * CameraX analyzer that looks for QR codes in each frame's luminance (Y) plane with zxing. When a
 * frame holds codes, they are kept until the next frame and onFound runs on the analysis thread.
 * After Close, frames are dropped unread.
 */
public class QRCodeAnalyser implements ImageAnalysis.Analyzer
{
    /**
     * One decoded code.
     */
    public static class Barcode
    {
        private final String rawValue;

        Barcode(String rawValue) { this.rawValue = rawValue; }

        public String getRawValue() { return rawValue; }
    }

    private final Runnable onFound;
    private final QRCodeMultiReader reader = new QRCodeMultiReader();
    private Result[] barcodes = new Result[0];
    private int imageWidth = 0, imageHeight = 0;
    private volatile boolean closed = false;

    public QRCodeAnalyser(Runnable onFound)
    {
        this.onFound = onFound;
    }

    @Override
    public void analyze(@NonNull ImageProxy image)
    {
        if (closed)
        {
            image.close();
            return;
        }

        // The Y plane is the grey image; its rows may be padded to rowStride bytes.
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        byte[] data = new byte[rowStride * imageHeight];
        buffer.rewind();
        buffer.get(data, 0, Math.min(buffer.remaining(), data.length));
        image.close();

        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, rowStride, imageHeight,
                0, 0, imageWidth, imageHeight, false);
        try
        {
            barcodes = reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
        }
        catch (ReaderException e)
        {
            barcodes = new Result[0];
        }
        finally
        {
            reader.reset();
        }

        if (barcodes.length > 0) onFound.run();
    }

    public int BarcodeSize() { return barcodes.length; }

    public Barcode GetBarcode(int index) { return new Barcode(barcodes[index].getText()); }

    public int GetImageWidth() { return imageWidth; }

    public int GetImageHeight() { return imageHeight; }

    /**
     * Stops decoding; later frames are closed without being read.
     */
    public void Close() { closed = true; }
}
