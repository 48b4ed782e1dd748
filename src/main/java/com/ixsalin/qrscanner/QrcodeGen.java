/*
 * Shows a grid of eleven cards, one per kind of QR content, and opens InputActivity with an
 * "action" extra naming the chosen kind. Every click reuses one Intent field and overwrites the
 * same "action" key before launching. Four kinds (url, call, wifi and contact) first show a
 * preloaded interstitial when one is ready, and the ad's close callback then starts that same
 * Intent. The other seven launch at once.
 */
package com.ixsalin.qrscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class QrcodeGen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each card is bound in init and sends its click to the single onClick below, which tells them
     * apart by view id.
     */
    CardView smsCard, urlCard, callCard, wifiCard, contactCard, emailCard, isbnCard, productCard, mapCard, textCard, clipboardCard;
    /**
     * Loaded once in onCreate and reloaded after each close, so a later gated click can find an ad
     * ready.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Created once and reused by every click; the close callback reads it when the ad closes, so
     * it carries the action set by the click that showed the ad.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_gen);
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Launching here instead of in onClick means the input screen opens only after the
                // user dismisses the ad.
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the input screen instant.
                overridePendingTransition(0, 0);
                requestNewInterstitial();
            }
        });
        // Preloads the first ad so it may be ready by the first gated click; if it is not, onClick
        // launches directly instead.
        requestNewInterstitial();
        init();
        // Built after init, which causes no problem because click events cannot be delivered
        // before onCreate returns.
        intent = new Intent(this,InputActivity.class);
    }

    private void init() {
        smsCard = findViewById(R.id.smsId);
        urlCard = findViewById(R.id.urlId);
        callCard = findViewById(R.id.callId);
        wifiCard = findViewById(R.id.wifiId);
        contactCard = findViewById(R.id.contactId);
        emailCard = findViewById(R.id.emailId);
        isbnCard = findViewById(R.id.isbnId);
        productCard = findViewById(R.id.productId);
        mapCard = findViewById(R.id.mapId);
        textCard = findViewById(R.id.textId);
        clipboardCard = findViewById(R.id.clipboardId);

        smsCard.setOnClickListener(this);
        urlCard.setOnClickListener(this);
        callCard.setOnClickListener(this);
        wifiCard.setOnClickListener(this);
        contactCard.setOnClickListener(this);
        emailCard.setOnClickListener(this);
        isbnCard.setOnClickListener(this);
        productCard.setOnClickListener(this);
        mapCard.setOnClickListener(this);
        textCard.setOnClickListener(this);
        clipboardCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through without launching anything.
        switch(v.getId()){
            case R.id.smsId:
                intent.putExtra("action", "sms");
                startActivity(intent);
             break;
            case R.id.urlId:
                intent.putExtra("action", "url");
                // isLoaded is false while the request is still in flight, so a click right after
                // opening usually skips the ad.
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
     * loadAd works asynchronously, so this returns at once and isLoaded turns true only when
     * loading completes.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
