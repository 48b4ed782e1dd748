/*
 * Runs the start screen: a banner ad plus three cards that open the barcode scanner, the QR
 * generator and the barcode generator. Each click first stores its target in the shared intent
 * field. The scanner and QR cards then show the interstitial if it is loaded and let its close
 * listener start that intent, or start it at once when no ad is ready. The scanner path is gated
 * by a camera permission check whose result comes back asynchronously through
 * onRequestPermissionsResult, which reuses the same stored intent. Every resume builds and shows a
 * rating dialog.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeActivity extends AppCompatActivity {

    CardView buttonBar, buttongenbar, buttongenqr;

    /**
     * The destination chosen by the last click; the ad close listener and the permission callback
     * both read it later, so it must be assigned before either can fire.
     */
    Intent intent; String TAG="Debug home";

    /**
     * One interstitial serves both the scanner and the QR card; it is reloaded after each close so
     * the next click can show a fresh ad.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // The banner is requested once per onCreate and needs no listener, since nothing waits on
        // it.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd= new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts whichever screen the click stored in intent just before the ad was shown.
                startActivity(intent);
                overridePendingTransition(0, 0);    // To remove androids default animation
                requestNewInterstitial();
            }
        });
        // The first load is asynchronous, so until it finishes isLoaded() is false and clicks fall
        // through to direct navigation.
        requestNewInterstitial();


        buttonBar= findViewById(R.id.button_start_scan_barcode);
        buttongenbar=findViewById(R.id.generate_bar_code);
        buttongenqr=findViewById(R.id.generate_qr_code);


        buttonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the permission check so that a later grant in
                // onRequestPermissionsResult starts this scanner intent.
                intent = new Intent(HomeActivity.this, BarcodeCaptureActivity.class);

                // On API 23+ this call also asks for the permission when it is missing, so the
                // toast below appears while the system dialog is being raised.
                if (isCameraPermissionGranted()) {

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }

                } else {

                    Toast toast = Toast.makeText(getApplicationContext(), "Please Grant Camera Permission to use this features!",
                            Toast.LENGTH_SHORT);
                    // Bottom-centred and lifted 300 px so it does not sit on the screen's lower
                    // edge.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
                    toast.show();

                }

            }
        });


        buttongenqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, QrcodeGen.class);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

            }
        });

        buttongenbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The barcode generator card skips the interstitial and always navigates directly.
                intent=new Intent(HomeActivity.this, BarcodeGen.class);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

    }




    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true on pre-23 devices and on API 23+ when CAMERA is already held; otherwise it
     * starts a request with code 1 and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    public  boolean isCameraPermissionGranted() {
        boolean granted=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted2");

            } else {

                Log.v(TAG,"Permission is revoked2");
                // Request code 1 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1);
                granted=false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted2");

        }
        return granted;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any child screen rebuilds the dialog.
        showRater();
    }

    public void showRater(){
        // A new dialog is built each call; whether it actually appears is decided by the
        // RatingDialog's threshold and session settings.
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(5.0f)
                .session(5)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // The feedback text is only acknowledged with a toast and is not kept.
                        Toast.makeText(HomeActivity.this, "Feedback Submitted Successfully!", Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
        ratingDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                Log.d(TAG, "External storage2");
                // grantResults can be empty when the request is interrupted, so the length check
                // comes before index 0 is read; a denial does nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);

                    // Repeats the click path: show the ad and let its close listener navigate, or
                    // start the stored intent directly.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }else{
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    overridePendingTransition(0,0);
                }
                break;
            }
            default:
                break;
        }
    }
}
