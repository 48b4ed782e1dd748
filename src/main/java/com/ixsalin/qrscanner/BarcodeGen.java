/*
 * Encodes the typed text with ZXing's MultiFormatWriter, requesting a 600 by 200 bitmap, and shows
 * it in the ImageView. The bitmap is drawn by GeneratedActivity.toBitmap at one pixel per matrix
 * cell.
 */
package com.ixsalin.qrscanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * Turns the entered text into a Code 128 bar code.
 */
public class BarcodeGen extends AppCompatActivity {

    EditText editText;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_gen);
        editText = findViewById(R.id.barcode_text);
        imageView = findViewById(R.id.barcode_image);
    }

    /**
     * Click handler that receives the clicked View. It encodes only non-empty text and does not
     * trim, so text made only of spaces is still encoded.
     */
    public void generate(View v) {
        if (!editText.getText().toString().isEmpty()) {
            try {
                imageView.setImageBitmap(GeneratedActivity.toBitmap(new MultiFormatWriter().encode(editText.getText().toString(), BarcodeFormat.CODE_128, 600, 200)));
            } catch (WriterException | IllegalArgumentException e) {
                // Code 128 holds ASCII only.
                Toast.makeText(this, "Could Not Generate Bar Code.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Empty text only gets an error on the field; any image drawn earlier stays in place.
            editText.setError("Please Enter Text for Bar Code!");
        }
    }
}
