/*
 * Lets the tests work with codes as images: decode reads the bitmap an ImageView shows with the
 * same binarizer and reader the capture screen uses. frame builds the NV21 byte array that
 * onPreviewFrame expects. Together they let a QR code be fed to the capture screen without a real
 * camera.
 */
package com.ixsalin.qrscanner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;

/** Test helper: reads the code an ImageView shows, and makes a camera frame that shows a QR code. */
class Codes {

    static String decode(ImageView view) throws Exception {
        // The ImageView must hold a BitmapDrawable, as setImageBitmap gives it. Pixels are copied
        // with a stride equal to the width, so rows stay contiguous.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** An NV21 frame: width x height luminance bytes, then grey chroma. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // The QR matrix is requested at the full frame size, so the code fills the frame. A
        // 640x480 frame has 460800 bytes, and the first 307200 of them are luminance.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become luminance 0, which is dark, and clear ones 255, which is
                // light.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
