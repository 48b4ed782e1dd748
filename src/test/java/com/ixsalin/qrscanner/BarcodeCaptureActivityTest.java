/*
 * Robolectric tests of the scanning path. They cover the home screen's scan card starting the
 * capture screen, a synthetic frame carrying a QR code opening ResultActivity with a filled
 * Barcode, and a frame without a code doing nothing. They also check toBarcode's mapping of
 * contact, WiFi and geo texts. Frames are built at the shadow camera's preview size so that
 * onPreviewFrame reads them with the dimensions it expects.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.hardware.Camera;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    /**
     * Pushes a QR frame through the shadow camera's preview callback, which calls onPreviewFrame
     * at once. The activity must already be resumed so that its camera is open.
     */
    static void showToCamera(BarcodeCaptureActivity capture, String text) throws Exception {
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        shadowOf(capture.camera).invokePreviewCallback(Codes.frame(text, size.width, size.height));
    }

    @Test
    public void scanCardOpensTheCameraWhoseSmsCodeOpensTheResult() throws Exception {
        // Granting CAMERA first lets the scan card start the capture screen directly instead of
        // requesting the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeActivityTest.CAMERA);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.button_start_scan_barcode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // setup() runs through onResume, which opens the camera and starts the preview that is
        // asserted next.
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup().get();
        assertTrue(shadowOf(capture.camera).isPreviewing());
        // The same smsto text that GeneratedActivity produces for an SMS action must come back
        // split into number and message.
        showToCamera(capture, "smsto:5551234:hello");
        Intent result = shadowOf(capture).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Barcode barcode = result.getParcelableExtra("Barcode");
        assertEquals(Barcode.SMS, barcode.valueFormat);
        assertEquals("5551234", barcode.sms.phoneNumber);
        assertEquals("hello", barcode.sms.message);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void frameWithoutCodeOpensNothing() throws Exception {
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class).setup().get();
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        // A uniform frame of width*height*3/2 bytes, the NV21 size, holds no code. Decoding throws
        // NotFoundException, so the frame is skipped without starting anything.
        shadowOf(capture.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());
    }

    @Test
    public void contactWifiAndGeoCodesFillWhatTheResultScreenReads() {
        // A Result built from text alone, with no raw bytes or result points, is enough for
        // toBarcode. The surname-first MECARD name is expected back in given-name-first order.
        Barcode contact = BarcodeCaptureActivity.toBarcode(new Result("MECARD:N:Doe,Jane;TEL:5550100;;", null, null, BarcodeFormat.QR_CODE));
        assertEquals(Barcode.CONTACT_INFO, contact.valueFormat);
        assertEquals("Jane Doe", contact.contactInfo.name.formattedName);
        assertEquals("5550100", contact.contactInfo.phones[0].number);

        Barcode wifi = BarcodeCaptureActivity.toBarcode(new Result("WIFI:T:WPA;S:Home;P:secret;;", null, null, BarcodeFormat.QR_CODE));
        assertEquals(Barcode.WIFI, wifi.valueFormat);
        assertEquals("Home", wifi.wifi.ssid);
        assertEquals("secret", wifi.wifi.password);
        assertEquals(Barcode.WiFi.WPA, wifi.wifi.encryptionType);
        // The nopass key type must map to OPEN, not to the WPA fallback.
        assertEquals(Barcode.WiFi.OPEN, BarcodeCaptureActivity.toBarcode(new Result("WIFI:T:nopass;S:Cafe;;", null, null, BarcodeFormat.QR_CODE)).wifi.encryptionType);

        Barcode geo = BarcodeCaptureActivity.toBarcode(new Result("geo:48.8584,2.2945", null, null, BarcodeFormat.QR_CODE));
        assertEquals(Barcode.GEO, geo.valueFormat);
        // Doubles are compared within 1e-9.
        assertEquals(48.8584, geo.geoPoint.lat, 1e-9);
        assertEquals(2.2945, geo.geoPoint.lng, 1e-9);
    }
}
