/*
 * Shows a data-entry form for one generator type chosen by the "action" extra, then forwards the
 * entered values to GeneratedActivity. init() relabels two text fields, an encryption spinner and
 * an icon for the action. submit() checks that the required fields are filled, puts their text
 * into one shared Intent under action-specific keys and starts it. For isbn, product, text, map
 * and clipboard it first shows an interstitial that starts the intent when it closes. Two separate
 * interstitials are kept so the back-press ad and the forward ad load and close independently.
 * Touches outside a focused EditText hide the soft keyboard.
 */
package com.ixsalin.qrscanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InputActivity extends AppCompatActivity {


    /**
     * Read once in onCreate; init() and submit() both switch on it, and a switch on a null String
     * throws NullPointerException, so the extra must be present.
     */
    String action;
    TextView tv1,tv2,tv3;
    EditText et1,et2;
    /**
     * True only for the sms and email actions; onBackPressed uses it to decide whether the
     * back-press interstitial may show.
     */
    boolean issmsoremail=false;
    Spinner spinner;
    ImageView imageView;
    /**
     * Created once in onCreate and reused for every submit; each action writes fixed keys, so a
     * second submit overwrites the previous values rather than adding new ones.
     */
    Intent intent;
    /**
     * Both use the same ad unit. mInterstitialAd is shown on back press for sms and email only.
     * mSubmitInterstitialAd is shown before forwarding for isbn, product, text, map and clipboard.
     */
    InterstitialAd mInterstitialAd,mSubmitInterstitialAd;

    Bitmap myBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        // The extra is read before init() runs, because init() configures the layout from it.
        action=getIntent().getStringExtra("action");



        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // Re-enters onBackPressed after the ad; this ad is not reloaded here, so the
                // second pass takes the default back action instead of showing it again.
                onBackPressed();
            }
        });
        requestNewInterstitial();

        mSubmitInterstitialAd = new InterstitialAd(getApplicationContext());
        mSubmitInterstitialAd.setAdUnitId(getString(R.string.inter));
        // Set an AdListener.
        mSubmitInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // Starts the intent that submit() filled before showing the ad, then loads the
                // next ad so later submits can show one.
                startActivity(intent);
                requestNewSubmitInterstitial();
            }


        });
        requestNewSubmitInterstitial();

        init();

        // Built after init(), and "btn" carries the action so the receiving screen gets the type
        // along with its payload keys.
        intent=new Intent(InputActivity.this,GeneratedActivity.class);
        intent.putExtra("btn",action);
    }

    private void init() {
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        et1=findViewById(R.id.et1);
        et2=findViewById(R.id.et2);
        spinner = findViewById(R.id.spinner);
        imageView=findViewById(R.id.icon);



        // An action that matches no case leaves the layout as inflated, and submit() then does
        // nothing either.
        switch (action){
            case "sms":
                // Marks this screen for the back-press ad.
                issmsoremail=true;
                tv1.setText("Phone Number:");
                et1.setHint("Enter Number Here");
                et1.setInputType(InputType.TYPE_CLASS_PHONE);


                tv2.setText("SMS Body:");
                et2.setHint("Enter message here");
                et2.setInputType(InputType.TYPE_CLASS_TEXT);

                // INVISIBLE rather than GONE keeps the hidden rows' space, so the layout does not
                // shift between actions.
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);

                imageView.setBackgroundResource(R.drawable.ic_sms_black_24dp);


                break;
            case  "url":
                tv1.setText("URL:");
                et1.setHint("Enter Link Here");
                et1.setInputType(InputType.TYPE_CLASS_TEXT);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_web_black_24dp);
                break;
            // The only case that keeps the third label and the spinner visible, because the
            // encryption type is chosen there.
            case "wifi":
                tv1.setText("SSID:");
                et1.setHint("Enter SSID Here");
                et1.setInputType(InputType.TYPE_CLASS_TEXT);

                tv2.setText("Password:");
                et2.setHint("Enter Key/Password Here");
                // The visible-password variation lets the user read the key while typing it.
                et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                tv3.setText("Encryption Type:");
                imageView.setBackgroundResource(R.drawable.ic_wifi_black_24dp);
                break;
            case "contact":
                tv1.setText("Name:");
                et1.setHint("Enter Contact Name Here");
                et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

                tv2.setText("Number:");
                et2.setHint("Enter Contact Number Here");
                et2.setInputType(InputType.TYPE_CLASS_PHONE);

                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_contacts_black_24dp);

                break;
            case "email":
                issmsoremail=true;
                tv1.setText("Email Address:");
                et1.setHint("Enter Email Here");
                et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_email_black_24dp);

                break;
            case "isbn":
                tv1.setText("ISBN:");
                et1.setHint("Enter ISBN Here");
                et1.setInputType(InputType.TYPE_CLASS_NUMBER);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_book_black_24dp);

                break;

            case "product":
                tv1.setText("Product:");
                et1.setHint("Enter Product Code Here");
                et1.setInputType(InputType.TYPE_CLASS_NUMBER);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_add_shopping_cart_black_24dp);

                break;
            case "text":
                tv1.setText("Text:");
                et1.setHint("Enter Your Text Here");
                et1.setInputType(InputType.TYPE_CLASS_TEXT);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_text_fields_black_24dp);


                break;
            case "map":
                tv1.setText("Latitude:");
                et1.setHint("Enter Latitude Here");
                // Signed and decimal flags allow coordinates such as -33.86 to be typed.
                et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                tv2.setText("Longitude:");
                et2.setHint("Enter Longitude Here");
                et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_map_black_24dp);


                break;
            case "call":
                tv1.setText("Phone Number:");
                et1.setHint("Enter Number Here");
                et1.setInputType(InputType.TYPE_CLASS_PHONE);

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_call_black_24dp);

                break;
            case "clipboard":
                tv1.setText("Clipboard Text:");
                // No hint is set; the field is prefilled from the clipboard instead and can still
                // be edited before submitting.
                et1.setInputType(InputType.TYPE_CLASS_TEXT);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                assert clipboard != null;
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null) {

                    // Only the first item of the clip is used, even if the clip holds more.
                    ClipData.Item item = clipData.getItemAt(0);
                    // clips holding only a URI or intent carry no text
                    CharSequence clipText = item.getText();
                    if (clipText != null) {
                        String text = clipText.toString();
                        et1.setText(text);
                    }
                }

                tv2.setVisibility(View.INVISIBLE);
                et2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_dashboard_black_24dp);

                break;
        }

    }

    /**
     * Each case first requires every visible field to be non-empty; when a field is missing it
     * sets an error on the first empty one only, and nothing is started.
     */
    public void submit(View v){
        switch (action){
            case "sms":

                // When both fields are empty only et1 gets an error, because the second check is
                // an else-if.
                if(!et1.getText().toString().isEmpty() && !et2.getText().toString().isEmpty() ){

                    String number=et1.getText().toString();
                    String smsBody=et2.getText().toString();
                    intent.putExtra("number",number);
                    intent.putExtra("smsBody",smsBody);

                    // sms, url, wifi, contact, email and call start the intent directly with no
                    // forward interstitial.
                    startActivity(intent);

                }else{

                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Phone Number!");
                    }else if(et2.getText().toString().isEmpty()){
                        et2.setError("Please Enter SMS Content!");
                    }
                }
                break;
            case "url":
                if(!et1.getText().toString().isEmpty()){
                    String url=et1.getText().toString();
                    intent.putExtra("url",url);
                    startActivity(intent);
                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter URL!");
                    }
                }
                break;
            case "wifi":

                if(!et1.getText().toString().isEmpty() && !et2.getText().toString().isEmpty()) {
                    String ssid=et1.getText().toString();
                    String pass=et2.getText().toString();
                    // The selected item id is mapped to a type string, e.g. id 1 becomes "wpa2"
                    // and id 3 becomes "none"; any other id leaves type as the empty string.
                    long item = spinner.getSelectedItemId();
                    String type = "";

                    // The long id is cast to int only to allow a switch on it.
                    switch ((int)item){
                        case 0:
                            type="wpa";
                            break;
                        case 1:
                            type="wpa2";
                            break;
                        case 2:
                            type="wep";
                            break;
                        case 3:
                            type="none";
                            break;
                    }

                    intent.putExtra("ssid",ssid);
                    intent.putExtra("pass",pass);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }else {
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter SSID!");
                    } else if(et2.getText().toString().isEmpty()){
                    // A missing password is reported only once the SSID is filled.
                    et2.setError("Please Enter Password!");}

                }
                break;
            case "contact":
                if(!et1.getText().toString().isEmpty() && !et2.getText().toString().isEmpty()) {
                    String name=et1.getText().toString();
                    String no=et2.getText().toString();
                    intent.putExtra("name",name);
                    intent.putExtra("no",no);
                    startActivity(intent);
                }else {
                    if (et1.getText().toString().isEmpty()) {
                        et1.setError("Please Enter Contact Name!");
                    } else if (et2.getText().toString().isEmpty()) {
                        et2.setError("Please Enter Contact Number!");
                    }
                }
                break;

            case "email":
                if(!et1.getText().toString().isEmpty()){
                    String email=et1.getText().toString();
                    intent.putExtra("email",email);
                    startActivity(intent);
                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Receiver's Email Address!");
                    }
                }

                break;
            case "isbn":

                if(!et1.getText().toString().isEmpty()){
                    String isbn=et1.getText().toString();
                    intent.putExtra("isbn",isbn);

                    // When an ad is ready, the close listener of mSubmitInterstitialAd starts
                    // intent and reloads the ad.
                    if(mSubmitInterstitialAd.isLoaded()){
                        mSubmitInterstitialAd.show();
                    }else{
                        startActivity(intent);
                    }
                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter ISBN Number");
                    }
                }

                break;


            case "product":

                if(!et1.getText().toString().isEmpty()){
                    String product=et1.getText().toString();
                    // Follows the same ad-or-start choice as the isbn case.
                    intent.putExtra("product",product);
                    if(mSubmitInterstitialAd.isLoaded()){
                        mSubmitInterstitialAd.show();
                    }else{
                        startActivity(intent);
                    }

                }else {
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Product Number!");
                    }
                }


                break;
            case "text":
                if(!et1.getText().toString().isEmpty()){
                    String text=et1.getText().toString();
                    intent.putExtra("text",text);

                    if(mSubmitInterstitialAd.isLoaded()){
                        mSubmitInterstitialAd.show();
                    }else{
                        startActivity(intent);
                    }

                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Text for QR Code");
                    }
                }
                break;
            case "map":

                // Latitude and longitude are forwarded as the raw typed strings, without parsing
                // or range checks.
                if(!et1.getText().toString().isEmpty() && !et2.getText().toString().isEmpty()){
                    String lat=et1.getText().toString();
                    String longitude=et2.getText().toString();
                    intent.putExtra("lat",lat);
                    intent.putExtra("long",longitude);

                    if(mSubmitInterstitialAd.isLoaded()){
                        mSubmitInterstitialAd.show();
                    }else{
                        startActivity(intent);
                    }

                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Latitude!");
                    }else if(et2.getText().toString().isEmpty()){
                        et2.setError("Please Enter Longitude!");
                    }

                }


                break;
            case "call":
                if(!et1.getText().toString().isEmpty()){
                    String call=et1.getText().toString();
                    intent.putExtra("call",call);
                    startActivity(intent);
                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Receiver's Phone Number!");
                    }
                }
                break;
            case "clipboard":

                if(!et1.getText().toString().isEmpty()){

                    String clip=et1.getText().toString();
                    // The possibly edited field text is sent, not the original clipboard contents.
                    intent.putExtra("clip",clip);

                    if(mSubmitInterstitialAd.isLoaded()){
                        mSubmitInterstitialAd.show();
                    }else{
                        startActivity(intent);
                    }

                }else{
                    if(et1.getText().toString().isEmpty()){
                        et1.setError("Please Enter Something!");
                    }
                }

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The ad is shown only when it has finished loading and the screen is sms or email; every
        // other case takes the normal back action straight away.
        if(mInterstitialAd.isLoaded() && issmsoremail){
            mInterstitialAd.show();

        }else{
            super.onBackPressed();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a focused EditText is considered, so a touch with no focused view is just passed
        // on.
        View v = getCurrentFocus();


        // Reacts to ACTION_UP and ACTION_MOVE only, and skips views whose class name starts with
        // "android.webkit.".
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinate space of the view's parent: for a
            // view at screen x 100 with left 20, a touch at raw x 90 gives 90 + 20 - 100 = 10,
            // which is left of 20 and therefore outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];


            // A touch outside the focused field's bounds hides the keyboard; a touch inside leaves
            // it open.
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    public static void hideKeyboard(Activity activity) {
        // Each link of the chain is null-checked before the decor view's window token is used.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Using the decor view's token hides the keyboard whichever view inside the window
            // holds focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // Reloads only the back-press ad. requestNewSubmitInterstitial loads the
        // forward-navigation ad.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reloads only the forward ad; it runs once at startup and again after each close of that ad.
     */
    public void requestNewSubmitInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mSubmitInterstitialAd.loadAd(adRequest);
    }
}
