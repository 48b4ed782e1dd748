/*
 * Opens the camera in onResume, registers this activity as its preview callback, and feeds every
 * preview frame to ZXing until one decodes. onPause stops and releases the camera, so the camera
 * field holds a live camera only between those two calls. toBarcode turns a ZXing Result into a
 * Play Services vision Barcode. It fills valueFormat and the matching typed sub-object that
 * ResultActivity reads, so no other scanner is involved.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera preview whose frames are decoded with ZXing. The first code found is handed to
 * ResultActivity as the Barcode extra "Barcode", and this screen closes.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements Camera.PreviewCallback {

    SurfaceView surfaceView;
    /**
     * A new camera is opened in every onResume and released in every onPause; the tests reach it
     * through the shadow camera.
     */
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        surfaceView = findViewById(R.id.preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() with no argument opens the first back-facing camera. It must run on every
        // resume because onPause released the previous one.
        camera = Camera.open();
        // If binding the preview surface fails, the stack trace is printed and the preview is
        // still started.
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The callback is set before startPreview so that the very first frame already reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before the preview stops and the camera is released, so no frame
        // arrives for a camera that is gone.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // An NV21 frame starts with its width x height luminance bytes, all that decoding needs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crops the whole frame (left and top 0, full width and height) without mirroring. For a
        // 640x480 preview it reads the first 307200 bytes of a 460800-byte frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            // HybridBinarizer turns luminance into black and white with local thresholds. A
            // MultiFormatReader given no hints tries every format it supports.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code in this frame: the next one is tried.
            return;
        }
        // Only the first code found is handed on.
        camera.setPreviewCallback(null);
        // Clearing the callback above keeps frames that arrive before finish takes effect from
        // starting a second ResultActivity. finish removes the camera screen, so back from the
        // result does not return to it.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("Barcode", toBarcode(result));
        startActivity(intent);
        finish();
    }

    /**
     * Fills the fields that ResultActivity reads for the value format that ZXing's parser finds.
     */
    static Barcode toBarcode(Result result) {
        // rawValue and displayValue both hold the decoded text unchanged; ResultActivity acts on
        // displayValue, for example as the URL to open.
        Barcode barcode = new Barcode();
        barcode.rawValue = result.getText();
        barcode.displayValue = result.getText();
        // ResultParser classifies the text by its prefix or layout. For example,
        // "smsto:5551234:hello" becomes an SMS result with number 5551234 and body hello. Types
        // with no case below, such as calendar events, become TEXT.
        ParsedResult parsed = ResultParser.parseResult(result);
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
                barcode.valueFormat = Barcode.CONTACT_INFO;
                barcode.contactInfo = new Barcode.ContactInfo();
                barcode.contactInfo.name = new Barcode.PersonName();
                // Only the first name is kept; with no names, formattedName stays null.
                if (contact.getNames() != null) {
                    barcode.contactInfo.name.formattedName = contact.getNames()[0];
                }
                // A missing phone list becomes an empty array, so phones is never null and
                // ResultActivity can iterate over it.
                String[] numbers = contact.getPhoneNumbers() == null ? new String[0] : contact.getPhoneNumbers();
                barcode.contactInfo.phones = new Barcode.Phone[numbers.length];
                for (int i = 0; i < numbers.length; i++) {
                    barcode.contactInfo.phones[i] = new Barcode.Phone(Barcode.Phone.UNKNOWN, numbers[i]);
                }
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                barcode.valueFormat = Barcode.EMAIL;
                barcode.email = new Barcode.Email(Barcode.Email.UNKNOWN, email.getEmailAddress(), email.getSubject(), email.getBody());
                break;
            case ISBN:
                barcode.valueFormat = Barcode.ISBN;
                break;
            case PRODUCT:
                barcode.valueFormat = Barcode.PRODUCT;
                break;
            case TEL:
                barcode.valueFormat = Barcode.PHONE;
                barcode.phone = new Barcode.Phone(Barcode.Phone.UNKNOWN, ((TelParsedResult) parsed).getNumber());
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                barcode.valueFormat = Barcode.SMS;
                barcode.sms = new Barcode.Sms();
                // Only the first recipient number is kept.
                barcode.sms.phoneNumber = sms.getNumbers()[0];
                barcode.sms.message = sms.getBody();
                break;
            case URI:
                barcode.valueFormat = Barcode.URL;
                break;
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                barcode.valueFormat = Barcode.WIFI;
                barcode.wifi = new Barcode.WiFi();
                barcode.wifi.ssid = wifi.getSsid();
                barcode.wifi.password = wifi.getPassword();
                String encryption = wifi.getNetworkEncryption();
                // Only "nopass" maps to OPEN and "WEP" to WEP, both compared case-insensitively.
                // Every other value, including "WPA" and a null encryption, falls back to WPA.
                barcode.wifi.encryptionType = "nopass".equalsIgnoreCase(encryption) ? Barcode.WiFi.OPEN
                        : "WEP".equalsIgnoreCase(encryption) ? Barcode.WiFi.WEP : Barcode.WiFi.WPA;
                break;
            case GEO:
                GeoParsedResult geo = (GeoParsedResult) parsed;
                barcode.valueFormat = Barcode.GEO;
                // The parsed doubles are copied as they are, so "geo:48.8584,2.2945" gives lat
                // 48.8584 and lng 2.2945.
                barcode.geoPoint = new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude());
                break;
            default:
                barcode.valueFormat = Barcode.TEXT;
                break;
        }
        return barcode;
    }
}
