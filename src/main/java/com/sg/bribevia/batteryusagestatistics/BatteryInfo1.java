/*
 * Combines the battery readout with the same banner and interstitial ads as the about screen.
 * onCreate builds and loads both ads, binds seven TextViews, and prepares an
 * ACTION_BATTERY_CHANGED filter and receiver without registering them. Registration happens in
 * onResume, and each broadcast rewrites every view from the shared fields. The back key shows the
 * preloaded interstitial on the first of two presses, coordinated through the static
 * Constants.AD_SHOWN_STATUS flag. The banner's pause, resume and destroy calls follow the
 * activity's lifecycle.
 */
package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class BatteryInfo1 extends Activity  {
    private static final String TAG = "BatteryInfo1";
    private TextView txtLevel,txtTemperature,txtVoltage,txtHealth,txtPower,txtStatus,txtTechnology;
    /**
     * Kept as a field because onResume, not onCreate, passes it to registerReceiver.
     */
    private IntentFilter filter;
    /**
     * Each reading is -1 until the first broadcast; scale is also the default for each integer
     * extra read in onReceive.
     */
    private int scale = -1;
    private int level = -1;
    private int voltage = -1;
    private int temp = -1;
    private int health = -1;
    private int plugged = -1;
    private int status = -1;
    private String technology;
    private BatteryBroadcast broadcast;
    /**
     * Created in onCreate and given pause, resume and destroy calls by the matching lifecycle
     * methods.
     */
    private AdView adView = null;
    private InterstitialAd mInterstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batteryinfo1);

        adView = new AdView(this);
        adView.setAdUnitId(Constants.AD_UNIT_ID);

        // Clears the ad container so it holds only the new banner; an exception is printed and
        // setup carries on.
        try {
            ((LinearLayout) findViewById(R.id.linearLayoutAdsID)).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Add the AdView to the LinearLayout
        ((LinearLayout) findViewById(R.id.linearLayoutAdsID)).addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Sizes the banner and starts its request, so the unit ID above must already be set.
        loadBanner(adRequest);

        // This listener only logs banner events; nothing on the screen reacts to them.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "The Banner ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The Banner ad request fails");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "The Banner ad is displayed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "The user clicks on the Banner ad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "The Banner ad is closed");
            }

        });

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(Constants.INTERSTITIAL_AD_UNIT_ID);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Starts loading the interstitial early so that onBackPressed can find it ready.
        mInterstitial.loadAd(adRequest1);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "The interstitial ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "The interstitial ad request fails");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "The interstitial ad is displayed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "The user clicks on the interstitial ad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "The interstitial ad is closed");
            }
        });

        // Views are bound here, before onResume registers the receiver, so they are assigned
        // before any broadcast can reach onReceive.
        txtHealth = findViewById(R.id.textbatteryhealthstatusID);
        txtLevel = findViewById(R.id.textbatterylevelstatusID);
        txtStatus = findViewById(R.id.textbatterystatusstatusID);
        txtPower = findViewById(R.id.textbatterypowerstatusID);
        txtTemperature = findViewById(R.id.textbatterytemperaturestatusID);
        txtVoltage = findViewById(R.id.textbatteryvoltagestatusID);
        txtTechnology = findViewById(R.id.textbatterytechnologystatusID);
        filter =new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Created but not registered here; onResume registers it with filter.
        broadcast = new BatteryBroadcast();
    }

    /**
     * Gets the adaptive size for the current screen, logs its height and width, then applies it
     * before loadAd, because an AdView needs a size before it loads.
     */
    private void loadBanner(AdRequest adRequest) {
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        Log.d(TAG, "Adaptive AdSize(H:W): " +adSize.getHeight() +"\t" +adSize.getWidth());
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Width in dp is pixels divided by density, truncated by the cast: 720 px at density 2.0 gives
     * 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With a loaded ad and the flag true, the press shows the interstitial, clears the flag
        // and stays on screen; the next press sees false, resets the flag to true and finishes.
        // Without a loaded ad, a single press sets the flag and leaves. Because the flag is
        // static, a back press on the about screen can decide which branch this one takes.
        if (mInterstitial.isLoaded() && mInterstitial != null && Constants.AD_SHOWN_STATUS) {
            mInterstitial.show();
            Constants.AD_SHOWN_STATUS = false;
        } else {
            Constants.AD_SHOWN_STATUS = true;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Removes the receiver that onResume registered.
        unregisterReceiver(broadcast);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume; because the battery broadcast is sticky, the views fill with
        // current values right away.
        registerReceiver(broadcast,filter);
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Maps a health code to a label; the -1 default and any unlisted code become "Unknown".
     */
    private String getHealthString(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Over Heat";

            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";

            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over Voltage";

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";

            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                return "Unknown";
        }
    }
    /**
     * Labels only AC and USB; 0 (not plugged in) and other sources, such as wireless, fall to
     * "Unknown".
     */
    private String getPlugTypeString(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            default:
                return "Unknown";
        }
    }
    /**
     * Maps the charge status to a label, with "Unknown" for unlisted codes.
     */
    private String getStatusString(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";

            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";

            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not Charging";

            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";

            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                return "Unknown";
        }
    }
    /**
     * A non-static inner class, so it writes straight into the activity's fields and views; a
     * receiver registered this way gets its broadcasts on the main thread, where setText is
     * allowed.
     */
    class BatteryBroadcast extends BroadcastReceiver {
        public BatteryBroadcast() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // level is read using scale before scale itself is read, so its default on the first
            // broadcast is -1; it is shown as a percent of scale once both are read.
            level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,  scale);
            temp =intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, scale);
            voltage= intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, scale);
            health=intent.getIntExtra(BatteryManager.EXTRA_HEALTH, scale);
            plugged=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, scale);
            intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, scale);
            technology= intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // temperature arrives in tenths of a degree Celsius
            temp=temp/10;
            String temperature = temp +"\u00b0C ";
            Log.d("TEMP==",""+temp);
            // Shows level as a percentage of scale: level 73 of scale 100 shows 73%, and level 3
            // of scale 4 shows 75%.
            txtLevel.setText(String.valueOf(level * 100 / scale)+"%");
            txtTemperature.setText(temperature);
            // Voltage is reported in millivolts; for example, 4012 shows as "4012 mV".
            txtVoltage.setText(String.valueOf(voltage)+" mV");
            txtHealth.setText(getHealthString(health));
            txtPower.setText(getPlugTypeString(plugged));
            txtStatus.setText(getStatusString(status));
            txtTechnology.setText(technology);
        }
    }
}
