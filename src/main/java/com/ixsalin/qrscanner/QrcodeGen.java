package com.ixsalin.qrscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Menu of code types. Every card opens InputActivity with an "action" extra naming the type, and
 * some cards show an interstitial first.
 */
public class QrcodeGen extends AppCompatActivity implements View.OnClickListener {

    CardView cardView1, cardView2, cardView3, cardView4, cardView5, cardView6, cardView7, cardView8, cardView9, cardView10, cardView11;
    InterstitialAd mInterstitialAd;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_gen);
        // The single interstitial is shared by every ad-gated card and is reloaded after each
        // close.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        // The ad covers the navigation, so the screen is opened only when the ad closes. It reuses
        // the field intent, which holds the action from the tap that showed the ad. An
        // interstitial can be shown only once, so a new one is requested straight away.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
                overridePendingTransition(0, 0);
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        init();
        // One Intent is reused for every tap. Clicks cannot arrive before onCreate returns, so it
        // is set by the time onClick runs.
        intent = new Intent(this,InputActivity.class);
    }

    private void init() {
        cardView1 = findViewById(R.id.smsId);
        cardView2 = findViewById(R.id.urlId);
        cardView3 = findViewById(R.id.callId);
        cardView4 = findViewById(R.id.wifiId);
        cardView5 = findViewById(R.id.contactId);
        cardView6 = findViewById(R.id.emailId);
        cardView7 = findViewById(R.id.isbnId);
        cardView8 = findViewById(R.id.productId);
        cardView9 = findViewById(R.id.mapId);
        cardView10 = findViewById(R.id.textId);
        cardView11 = findViewById(R.id.clipboardId);

        cardView1.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        cardView3.setOnClickListener(this);
        cardView4.setOnClickListener(this);
        cardView5.setOnClickListener(this);
        cardView6.setOnClickListener(this);
        cardView7.setOnClickListener(this);
        cardView8.setOnClickListener(this);
        cardView9.setOnClickListener(this);
        cardView10.setOnClickListener(this);
        cardView11.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // putExtra with the same "action" key overwrites the previous value, so the reused intent
        // carries only the latest choice.
        switch(v.getId()){
            case R.id.smsId:
                intent.putExtra("action", "sms");
                startActivity(intent);
             break;
            case R.id.urlId:
                intent.putExtra("action", "url");
                // Only the url, call, wifi and contact cards go through the ad, and only when one
                // has finished loading. Otherwise they open directly like the other cards.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    startActivity(intent);
                }

                break;
            case R.id.callId:
                intent.putExtra("action", "call");
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    startActivity(intent);
                }
                break;
            case R.id.wifiId:
                intent.putExtra("action", "wifi");
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    startActivity(intent);
                }
                break;
            case R.id.contactId:
                intent.putExtra("action", "contact");
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else{
                    startActivity(intent);
                }
                break;
            case R.id.emailId:
                intent.putExtra("action", "email");
                startActivity(intent);
                break;
            case R.id.isbnId:
                intent.putExtra("action", "isbn");
                startActivity(intent);
                break;
            case R.id.productId:
                intent.putExtra("action", "product");
                startActivity(intent);
                break;
            case R.id.mapId:
                intent.putExtra("action", "map");
                startActivity(intent);
                break;
            case R.id.textId:
                intent.putExtra("action", "text");
                startActivity(intent);
                break;
            case R.id.clipboardId:
                intent.putExtra("action", "clipboard");
                startActivity(intent);
                break;

        }
    }

    /**
     * Called at startup and after each close, so a loaded ad is usually ready for the next gated
     * tap.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
