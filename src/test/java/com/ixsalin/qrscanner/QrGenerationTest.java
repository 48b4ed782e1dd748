/*
 * Robolectric tests of QR generation, from the QrcodeGen menu through the InputActivity form to
 * the GeneratedActivity image, which is decoded back to text. Menu cards start the form with an
 * "action" extra. The form's submit starts GeneratedActivity with "btn" and the field values.
 * Further tests cover an empty field's error, clipboard prefill, the keyboard closing on a touch
 * outside the field, each field's input type, and the exact WiFi, contact and geo strings.
 */
package com.ixsalin.qrscanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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
public class QrGenerationTest {

    /**
     * Builds the form for one action the way a menu card starts it.
     */
    static InputActivity input(String action) {
        return Robolectric.buildActivity(InputActivity.class, new Intent().putExtra("action", action)).setup().get();
    }

    /**
     * Clicks child 8 of et1's parent, so the test relies on that view being the one that submits
     * the form.
     */
    static void submit(InputActivity input) {
        ((ViewGroup) input.et1.getParent()).getChildAt(8).performClick();
    }

    /**
     * extras alternate key and value and must come in pairs. The result is whatever text the drawn
     * QR code decodes to.
     */
    static String generated(String btn, String... extras) throws Exception {
        Intent intent = new Intent().putExtra("btn", btn);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Codes.decode(Robolectric.buildActivity(GeneratedActivity.class, intent).setup().get().imageView);
    }

    @Test
    public void typeCardsOpenTheFormWithTheirAction() {
        QrcodeGen menu = Robolectric.setupActivity(QrcodeGen.class);
        menu.findViewById(R.id.smsId).performClick();
        // The sms card starts the form directly, with no interstitial.
        assertEquals("sms", shadowOf(menu).getNextStartedActivity().getStringExtra("action"));
        // The url card goes through the interstitial, whose close opens the form.
        assertTrue(menu.mInterstitialAd.isLoaded());
        menu.findViewById(R.id.urlId).performClick();
        // After the click, the next started activity is the form with action url.
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("url", form.getStringExtra("action"));
    }

    @Test
    public void smsCardFormAndSubmitShowTheSmsQrCode() throws Exception {
        QrcodeGen menu = Robolectric.setupActivity(QrcodeGen.class);
        menu.findViewById(R.id.smsId).performClick();
        // The intent the card started is reused, so the form sees the same action extra.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        input.et1.setText("5551234");
        input.et2.setText("hello");
        submit(input);
        Intent intent = shadowOf(input).getNextStartedActivity();
        assertEquals("sms", intent.getStringExtra("btn"));
        GeneratedActivity shown = Robolectric.buildActivity(GeneratedActivity.class, intent).setup().get();
        // The decoded text must match what the scanner test feeds to onPreviewFrame.
        assertEquals("smsto:5551234:hello", Codes.decode(shown.imageView));
    }

    @Test
    public void formFlagsAnEmptyFieldPrefillsTheClipboardAndHidesTheKeyboardOutside() {
        InputActivity wifi = input("wifi");
        wifi.et1.setText("Home");
        // With ssid filled but no password, submit flags et2 and starts nothing.
        submit(wifi);
        assertEquals("Please Enter Password!", wifi.et2.getError().toString());
        assertNull(shadowOf(wifi).getNextStartedActivity());
        wifi.et2.setText("secret");
        // Spinner position 1 is sent as type wpa2.
        wifi.spinner.setSelection(1);
        submit(wifi);
        Intent intent = shadowOf(wifi).getNextStartedActivity();
        assertEquals("wifi", intent.getStringExtra("btn"));
        assertEquals("Home", intent.getStringExtra("ssid"));
        assertEquals("wpa2", intent.getStringExtra("type"));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));
        // A clipboard form opens with the current clip already in et1.
        assertEquals("copied text", input("clipboard").et1.getText().toString());

        InputActivity text = input("text");
        // Robolectric keeps the activity's focus apart from the views'.
        shadowOf(text).setCurrentFocus(text.et1);
        InputMethodManager imm = (InputMethodManager) text.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text.et1, 0);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x 5, y 2000 lands far below the focused field and must close the soft
        // keyboard.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 2000, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void formFieldsAskForTheKeyboardOfTheirValue() {
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input("wifi").et2.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, input("contact").et1.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input("email").et1.getInputType());
        InputActivity map = input("map");
        // The map field keeps the minus and period keys and drops the letter, leaving "-.", as a
        // signed decimal field would.
        map.et1.onKeyDown(KeyEvent.KEYCODE_MINUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS));
        map.et1.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        map.et1.onKeyDown(KeyEvent.KEYCODE_PERIOD, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        assertEquals("-.", map.et1.getText().toString());
        // Only the class bits are compared, so any sign or decimal flags on et2 do not affect the
        // check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, map.et2.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void wifiContactAndMapActionsBecomeTheFormsTheScannerReads() throws Exception {
        // wpa2 collapses to WPA and none to nopass, and the password is kept even for the open
        // network.
        assertEquals("WIFI:T:WPA;S:Home;P:secret;;", generated("wifi", "ssid", "Home", "pass", "secret", "type", "wpa2"));
        assertEquals("WIFI:T:WEP;S:Home;P:secret;;", generated("wifi", "ssid", "Home", "pass", "secret", "type", "wep"));
        assertEquals("WIFI:T:nopass;S:Home;P:secret;;", generated("wifi", "ssid", "Home", "pass", "secret", "type", "none"));
        assertEquals("MECARD:N:Jane Doe;TEL:5550100;;", generated("contact", "name", "Jane Doe", "no", "5550100"));
        assertEquals("geo:48.8584,2.2945", generated("map", "lat", "48.8584", "long", "2.2945"));
    }
}
