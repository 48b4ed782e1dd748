/*
 * Robolectric tests of the bar code screen. The home screen's bar code card must open BarcodeGen,
 * typed text must come back unchanged when the drawn image is decoded, and empty text must only
 * set an error.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeGenTest {

    /**
     * Builds the screen from the given intent, which may be null, types the text, and clicks child
     * 1 of the field's parent. The test therefore relies on that view being the one that calls
     * generate.
     */
    static BarcodeGen generate(Intent intent, String text) {
        BarcodeGen gen = Robolectric.buildActivity(BarcodeGen.class, intent).setup().get();
        gen.editText.setText(text);
        ((ViewGroup) gen.editText.getParent()).getChildAt(1).performClick();
        return gen;
    }

    @Test
    public void barCodeCardOpensTheGeneratorThatDrawsTheText() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.generate_bar_code).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BarcodeGen.class.getName(), intent.getComponent().getClassName());
        // Decoding the displayed bitmap proves the full round trip through Code 128 encoding and
        // toBitmap.
        assertEquals("QR-2026", Codes.decode(generate(intent, "QR-2026").imageView));
    }

    @Test
    public void emptyTextGetsAnErrorAndNoImage() {
        BarcodeGen gen = generate(null, "");
        assertEquals("Please Enter Text for Bar Code!", gen.editText.getError().toString());
        // No drawable means generate encoded nothing.
        assertNull(gen.imageView.getDrawable());
    }
}
