/*
 * Reads the "btn" action and its values from the starting intent and builds text in the forms that
 * the scanner's ResultParser recognises. It then encodes that text as a 500 by 500 QR code and
 * shows it. The switch only assembles strings and inserts the values as given. An encoding error
 * shows a toast instead of an image. toBitmap is also used by BarcodeGen to render its Code 128
 * matrix.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Shows the QR code of the values that InputActivity.submit puts, in the forms that the scanner
 * reads back ("btn" names the action).
 */
public class GeneratedActivity extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generated);
        imageView = findViewById(R.id.qrcode);

        Intent intent = getIntent();
        String text;
        // Each action yields one string; for example, btn "call" with call 5551234 gives
        // "tel:5551234".
        switch (intent.getStringExtra("btn")) {
            case "sms":
                MySMS sms = new MySMS();
                sms.setNumber(intent.getStringExtra("number"));
                sms.setSubject(intent.getStringExtra("smsBody"));
                // The SMS text comes from MySMS; the tests expect "smsto:5551234:hello" for number
                // 5551234 and body hello.
                text = sms.generateString();
                break;
            case "call":
                text = "tel:" + intent.getStringExtra("call");
                break;
            case "email":
                text = "mailto:" + intent.getStringExtra("email");
                break;
            case "wifi":
                String type = intent.getStringExtra("type");
                // wpa and wpa2 share the WPA key type; none is an open network.
                String keyType = type.startsWith("wpa") ? "WPA" : type.equals("wep") ? "WEP" : "nopass";
                // For example, ssid Home with type wpa2 gives WIFI:T:WPA;S:Home;P: followed by the
                // password and ";;". The P field is written even for an open network.
                text = "WIFI:T:" + keyType + ";S:" + intent.getStringExtra("ssid") + ";P:" + intent.getStringExtra("pass") + ";;";
                break;
            case "contact":
                text = "MECARD:N:" + intent.getStringExtra("name") + ";TEL:" + intent.getStringExtra("no") + ";;";
                break;
            case "map":
                // Latitude and longitude are joined exactly as typed, for example
                // "geo:48.8584,2.2945".
                text = "geo:" + intent.getStringExtra("lat") + "," + intent.getStringExtra("long");
                break;
            case "clipboard":
                text = intent.getStringExtra("clip");
                break;
            default:
                // url, isbn, product and text are stored under their own action's name.
                text = intent.getStringExtra(intent.getStringExtra("btn"));
                break;
        }

        try {
            // 500 by 500 is the requested matrix size. Only WriterException is caught here, unlike
            // BarcodeGen.
            imageView.setImageBitmap(toBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500)));
        } catch (WriterException e) {
            Toast.makeText(this, "Could Not Generate QR Code.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws set modules black and the rest white, one pixel each.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight();
        // The array is row-major ARGB; in a 500-wide matrix the cell at x 3, y 2 lands at index
        // 2*500+3 = 1003.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
