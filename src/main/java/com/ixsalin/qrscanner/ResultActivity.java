/*
 * Shows one scanned barcode, received as the "Barcode" parcelable extra, and offers an action
 * suited to its format. onCreate branches on valueFormat to set the icon, the message and the
 * right button's label, and it either prepares the intent field or stores the text to copy in
 * result. The right button's handler branches on the same format again, and URL, WIFI and GEO do
 * their work only at click time. A banner ad loads on entry, and a back press shows an
 * interstitial whose close callback finishes the activity.
 */
package com.ixsalin.qrscanner;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class ResultActivity extends AppCompatActivity {
    /**
     * The raw displayValue of the barcode; the search, URL and copy paths all use it unchanged.
     */
    String barcodeVal;
    TextView textView;
    ImageView imageres;
    Intent intent;
    /**
     * The left button copies result and is made visible only for ISBN, PRODUCT, TEXT and URL; the
     * right one runs the format's main action.
     */
    FancyButton ButtonRight,Buttonleft;
    /**
     * Text handed to the clipboard; it is set only in the four branches that make the copy button
     * visible.
     */
    String result;
    /**
     * Used only for the exit ad: onBackPressed checks it, and its close callback ends the
     * activity.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        textView = findViewById(R.id.barcode_value);
        imageres= findViewById(R.id.status_message);
        Buttonleft = findViewById(R.id.copycode);
        ButtonRight = findViewById(R.id.searchCode);
        // A missing extra gives null here; the else below and the right button's first check both
        // handle that case.
        final Barcode barcode = getIntent().getParcelableExtra("Barcode");
        if (barcode != null) {
            barcodeVal=barcode.displayValue;
            // The chain handles ten formats; any other leaves intent null and result unset, so the
            // right button falls through to its final toast.
            if (barcode.valueFormat == Barcode.CONTACT_INFO) {
                String formattedName, phone;
                formattedName = barcode.contactInfo.name.formattedName;
                // Only the first phone number of the contact is used, if it has one.
                phone = barcode.contactInfo.phones.length > 0 ? barcode.contactInfo.phones[0].number : "";
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_contacts_black_24dp));
                // Pre-fills the legacy People insert screen with the formatted name and the first
                // phone.
                intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
                intent.putExtra(Contacts.People.NAME, formattedName);
                intent.putExtra("phone", phone);
                textView.setText("Do you Want to save Contact Number?\n" + phone);
                ButtonRight.setText("Save Contact");
                Buttonleft.setVisibility(View.GONE);
            }else if (barcode.valueFormat == Barcode.EMAIL)
            {
                String email, subject, body;
                email = barcode.email.address;
                body = barcode.email.body;
                subject = barcode.email.subject;
                // ACTION_SENDTO with a mailto URI reaches only email handlers, and the subject and
                // body go along as the standard extras.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_email_black_24dp));
                textView.setText("Do you Want to send email to?\n" + email);
                ButtonRight.setText("Send Email");
                Buttonleft.setVisibility(View.GONE);
            }else if (barcode.valueFormat == Barcode.ISBN)
            {
                try {
                    // URLEncoder turns spaces into plus signs and escapes reserved characters, so
                    // "978 0 13" becomes "978+0+13" in the query. UTF-8 is always supported, so
                    // the catch does not run in practice.
                    String encodedquery = URLEncoder.encode(barcodeVal, "UTF-8");
                    Uri uri = Uri.parse("http://www.google.com/#q=" + encodedquery);
                    intent=new Intent(Intent.ACTION_VIEW, uri);
                    textView.setText("This is your ISBN\n"+barcodeVal);
                    ButtonRight.setText("Search ISBN");
                    Buttonleft.setVisibility(View.VISIBLE);
                    result=barcodeVal;
                    imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_book_black_24dp));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if(barcode.valueFormat == Barcode.PHONE)
            {
                String phone;
                phone = barcode.phone.number;
                // ACTION_DIAL only fills the dialer with the tel: number; the user still places
                // the call, so no call permission is needed here.
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                textView.setText("Do you want to make a call at?\n"+phone);
                ButtonRight.setText("Call");
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_black_24dp));
                Buttonleft.setVisibility(View.GONE);
            }else if (barcode.valueFormat == Barcode.PRODUCT){
                try {
                    // Same search flow as the ISBN branch; only the message, label and icon
                    // differ.
                    String encodedquery = URLEncoder.encode(barcodeVal, "UTF-8");
                    Uri uri = Uri.parse("http://www.google.com/#q=" + encodedquery);
                    intent=new Intent(Intent.ACTION_VIEW, uri);
                    textView.setText("This is your Product Number\n"+barcodeVal);
                    ButtonRight.setText("Search Product");
                    Buttonleft.setVisibility(View.VISIBLE);
                    imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart_black_24dp));
                    result=barcodeVal;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if (barcode.valueFormat == Barcode.SMS) {
                String message,phone;
                message=barcode.sms.message;
                phone=barcode.sms.phoneNumber;
                // Writes the parsed phone and message to standard output, which Android sends to
                // the log.
                System.out.println("Phone: " + phone + " / Message: " + message);
                // smsto: addresses the messaging app to the number, and "sms_body" is the extra it
                // reads to pre-fill the message text.
                Uri uri = Uri.parse("smsto:" + phone);
                intent= new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", message);
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_sms_black_24dp));
                textView.setText("Do you want to send SMS to?\n"+phone);
                ButtonRight.setText("Send SMS");
                Buttonleft.setVisibility(View.GONE);
            }
            else if(barcode.valueFormat == Barcode.TEXT){
                try {
                    // Third use of the same search flow, here for free text.
                    String encodedquery = URLEncoder.encode(barcodeVal, "UTF-8");
                    Uri uri = Uri.parse("http://www.google.com/#q=" + encodedquery);
                    intent=new Intent(Intent.ACTION_VIEW, uri);
                    textView.setText("This is your Qr Code Text\n"+barcodeVal);
                    ButtonRight.setText("Search Text");
                    Buttonleft.setVisibility(View.VISIBLE);
                    imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_fields_black_24dp));
                    result=barcodeVal;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if (barcode.valueFormat == Barcode.URL) {
                // No intent is built here; tapping Open creates the ACTION_VIEW intent from
                // barcodeVal.
                textView.setText("Do you want to Open this URL?\n"+barcodeVal);
                ButtonRight.setText("Open");
                Buttonleft.setVisibility(View.VISIBLE);
                result=barcodeVal;
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_black_24dp));
            } else if(barcode.valueFormat==Barcode.WIFI) {
                String ssid=barcode.wifi.ssid;
                // Wi-Fi is switched on as soon as the result is shown, before the user taps
                // Connect, so the later addNetwork call finds the radio enabled.
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                textView.setText("Do you want to connect with this WIFI SSID?\n"+"SSID: "+ssid);
                ButtonRight.setText("Connect");
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_wifi_black_24dp));
                Buttonleft.setVisibility(View.GONE);
            } else if(barcode.valueFormat==Barcode.GEO) {
                // The coordinates are only shown here as plain doubles; tapping Open Map formats
                // them into a geo: URI.
                double lat=barcode.geoPoint.lat;
                double lng=barcode.geoPoint.lng;
                textView.setText("Go to this location on Map?\nLat: "+lat+"  |  Lng: "+lng);
                ButtonRight.setText("Open Map");
                Buttonleft.setVisibility(View.GONE);
                imageres.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_black_24dp));
            }
        }
        else{
            Toast.makeText(this, "Could Not Process QR/Bar Code.", Toast.LENGTH_SHORT).show();
        }

        Buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The label names the clip for the system; only result is the copied text.
                ClipData clip = ClipData.newPlainText("Qr/BarCode Content", result);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ResultActivity.this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
            }
        });
        ButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EMAIL, URL, WIFI and GEO build or wrap their action on click. Every other
                // format starts the intent prepared in onCreate, if it has one.
                if (barcode == null) {
                    Toast.makeText(ResultActivity.this, "Could Not Process QR/Bar Code.", Toast.LENGTH_SHORT).show();
                }else if (barcode.valueFormat == Barcode.EMAIL){
                    // The chooser wraps the mailto intent prepared in onCreate, so the user picks
                    // the mail app each time.
                    startActivity(Intent.createChooser(intent, "Send email..."));
                }else if (barcode.valueFormat == Barcode.URL){
                    try {
                        // This branch and GEO catch a missing handler. The activity finishes after
                        // a successful launch.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(barcodeVal));
                        textView.setText("Go to this URL?\n"+barcodeVal);
                        ButtonRight.setText("Open Web");
                        startActivity(intent);
                        finish();
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(ResultActivity.this,"No application can handle this request Please install a webbrowser",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }else if (barcode.valueFormat == Barcode.WIFI) {
                    String ssid,Pass;
                    ssid=barcode.wifi.ssid;
                    Pass=barcode.wifi.password;
                    WifiConfiguration wifiConfig = new WifiConfiguration();
                    // WifiConfiguration expects an SSID in double quotes, so Home becomes "Home";
                    // the password is quoted the same way below.
                    wifiConfig.SSID = String.format("\"%s\"", ssid);
                    // Any encryption type other than OPEN takes the pre-shared key path.
                    if (barcode.wifi.encryptionType == Barcode.WiFi.OPEN) {
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    } else {
                        wifiConfig.preSharedKey = String.format("\"%s\"", Pass);
                    }

                    WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    //remember id
                    int netId = wifiManager.addNetwork(wifiConfig);
                    // The current link is dropped, the new network is enabled with true so all
                    // others are disabled, then reconnect makes the device join it.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                    //It will take some time to connect
                    final ProgressDialog dialog = ProgressDialog.show(ResultActivity.this, "", "Connecting...", true);
                    dialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 3000);
                }else if (barcode.valueFormat == Barcode.GEO) {
                    double lat,lng;
                    lat=barcode.geoPoint.lat;
                    lng=barcode.geoPoint.lng;
                    // Locale.ENGLISH keeps a dot as the decimal separator, so 12.5 and 77.25
                    // always give geo:12.500000,77.250000, even in locales that write decimals
                    // with a comma.
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", lat, lng);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ResultActivity.this,"No application can handle this request Please install a map application",Toast.LENGTH_LONG).show();
                    }
                }else if (intent != null){
                    startActivity(intent);
                }else{
                    Toast.makeText(ResultActivity.this, "Could Not Process QR/Bar Code.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The banner loads once each time the screen opens, with a plain request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //Intertitial At Exit
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.inter));
        // Closing the exit ad finishes the activity without an animation and starts loading the
        // next ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                overridePendingTransition(0, 0);
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    public void onBackPressed() {
        // An ad that has not finished loading is skipped and back acts normally, so a back press
        // never waits on the network.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            super.onBackPressed();

        }
    }
    /**
     * Called from onCreate and again from each close callback, so the next back press may find an
     * ad ready.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);

    }
}
