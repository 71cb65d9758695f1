/*
 * Shows the about screen with two ads: an adaptive banner placed in the layout's ad container and
 * loaded at once, and an interstitial preloaded in onCreate and shown only from the back key. The
 * banner's width comes from the display in dp, so its height follows from the screen size. The
 * banner view is paused, resumed and destroyed along with the activity. Back presses share the
 * static Constants.AD_SHOWN_STATUS flag with the battery screen that also shows ads, so an
 * interstitial shown here affects whether one is shown there.
 */
package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class About extends Activity {

    private static final String TAG = "About";
    /**
     * Banner view built in onCreate and given pause, resume and destroy calls by the matching
     * lifecycle methods below.
     */
    private AdView adView = null;
    private InterstitialAd mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        adView = new AdView(this);
        adView.setAdUnitId(Constants.AD_UNIT_ID);

        // Empties the ad container first so the new AdView is its only child; any exception is
        // printed and setup goes on.
        try {
            ((LinearLayout) findViewById(R.id.linearLayoutAdsID)).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Add the AdView to the LinearLayout
        ((LinearLayout) findViewById(R.id.linearLayoutAdsID)).addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit ID must already be set, because loadBanner sizes the view and starts the
        // request at once.
        loadBanner(adRequest);

        // These callbacks only log each stage of the banner; nothing on the screen reacts to them.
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
        // Preloads the interstitial now so it can be ready by the time the user presses back.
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


    }

    private void loadBanner(AdRequest adRequest) {
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        Log.d(TAG, "Adaptive AdSize(H:W): " +adSize.getHeight() +"\t" +adSize.getWidth());
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size: 1080 px at density 2.75
     * gives 392.7, which the cast cuts to 392.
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
        // The first back press with a loaded ad and the flag set shows the interstitial and clears
        // the flag, and the screen stays open; the next press finds the flag false, sets it back
        // to true and finishes. If the ad has not loaded, a single press finishes.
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
        // Destroys the banner before super.onDestroy so its resources are released with the
        // activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
        if (adView != null) {
            adView.resume();
        }
    }
}
