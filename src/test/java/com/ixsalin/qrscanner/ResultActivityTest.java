/*
 * Robolectric tests of the result screen. For each Barcode valueFormat, tapping the action view
 * must start the matching intent or change WiFi settings. The copy view must put displayValue on
 * the clipboard, and a missing barcode or unhandled format must neither crash nor start anything.
 * Barcodes are built by hand with only the fields ResultActivity reads, which exercises the
 * objects toBarcode fills without a camera.
 */
package com.ixsalin.qrscanner;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * A null barcode is put as a null extra, which the screen must handle.
     */
    static ResultActivity show(Barcode barcode) {
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("Barcode", barcode)).setup().get();
    }

    /**
     * Returns null when the tap starts no activity, as for WiFi, unhandled formats or a missing
     * barcode.
     */
    static Intent tapAction(Barcode barcode) {
        ResultActivity result = show(barcode);
        result.findViewById(R.id.searchCode).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    /**
     * Leaves every typed field, such as sms, wifi or geoPoint, null; callers fill the ones their
     * format needs.
     */
    static Barcode barcode(int valueFormat, String value) {
        Barcode barcode = new Barcode();
        barcode.valueFormat = valueFormat;
        barcode.displayValue = value;
        return barcode;
    }

    @Test
    public void eachValueFormatLeadsToItsAction() {
        // A URL opens ACTION_VIEW on displayValue itself.
        Intent open = tapAction(barcode(Barcode.URL, "https://example.com/"));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/", open.getDataString());

        Barcode sms = barcode(Barcode.SMS, "smsto:5551234:hello");
        sms.sms = new Barcode.Sms();
        sms.sms.phoneNumber = "5551234";
        sms.sms.message = "hello";
        Intent send = tapAction(sms);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // Only the number goes into the smsto URI; the message travels as the sms_body extra.
        assertEquals("smsto:5551234", send.getDataString());
        assertEquals("hello", send.getStringExtra("sms_body"));

        Barcode geo = barcode(Barcode.GEO, "geo:48.8584,2.2945");
        geo.geoPoint = new Barcode.GeoPoint(48.8584, 2.2945);
        // The coordinates come back formatted with six decimals, so 48.8584 becomes 48.858400.
        assertEquals("geo:48.858400,2.294500", tapAction(geo).getDataString());

        Barcode wifi = barcode(Barcode.WIFI, "WIFI:T:WPA;S:Home;P:secret;;");
        wifi.wifi = new Barcode.WiFi();
        wifi.wifi.ssid = "Home";
        wifi.wifi.password = "secret";
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // WiFi starts disabled to check that the tap turns it on before adding the network.
        wifiManager.setWifiEnabled(false);
        tapAction(wifi);
        assertTrue(wifiManager.isWifiEnabled());
        // The SSID and the key are stored in double quotes.
        assertEquals("\"Home\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        assertEquals("\"secret\"", wifiManager.getConfiguredNetworks().get(0).preSharedKey);

        wifi.wifi.encryptionType = Barcode.WiFi.OPEN;
        wifi.wifi.password = null;
        tapAction(wifi);
        // The second tap adds a second configuration. An OPEN network gets no pre-shared key and
        // has the NONE key management bit set.
        assertNull(wifiManager.getConfiguredNetworks().get(1).preSharedKey);
        assertTrue(wifiManager.getConfiguredNetworks().get(1).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void contactWithoutPhoneUnknownFormatAndNoBarcodeDoNotCrash() {
        Barcode contact = barcode(Barcode.CONTACT_INFO, "MECARD:N:Jane Doe;;");
        contact.contactInfo = new Barcode.ContactInfo();
        contact.contactInfo.name = new Barcode.PersonName();
        contact.contactInfo.name.formattedName = "Jane Doe";
        contact.contactInfo.phones = new Barcode.Phone[0];
        // An empty phones array must still lead to ACTION_INSERT.
        assertEquals(Intent.ACTION_INSERT, tapAction(contact).getAction());

        // CALENDAR_EVENT has no action on this screen, so nothing is started.
        assertNull(tapAction(barcode(Barcode.CALENDAR_EVENT, "BEGIN:VEVENT")));
        assertNull(tapAction(null));
        // The missing barcode is reported through a toast.
        assertEquals("Could Not Process QR/Bar Code.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        ResultActivity result = show(barcode(Barcode.TEXT, "plain words"));
        result.findViewById(R.id.copycode).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("plain words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noBarcodeShowsAToastAndBackClosesThroughTheExitInterstitial() {
        ResultActivity result = show(null);
        assertEquals("Could Not Process QR/Bar Code.", ShadowToast.getTextOfLatestToast());
        // The interstitial must already be loaded, so back goes through it before the screen
        // finishes.
        assertTrue(result.interstitialAd.isLoaded());
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }
}
