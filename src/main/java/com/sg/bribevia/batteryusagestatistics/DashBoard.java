/*
 * Shows a four-tile home grid with an adaptive banner ad and an interstitial ad that starts
 * loading at launch. onCreate initializes the ads SDK and puts the banner into the ads container.
 * It then sizes and loads the banner, starts the interstitial load, and binds Customadapter so a
 * tapped tile opens the battery, load, usage or about screen. Pressing back opens a dialog whose
 * buttons open the app's store page, finish the activity, or show the interstitial if it has
 * loaded. The banner is paused, resumed and destroyed along with the activity.
 */
package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class DashBoard extends Activity {

	public GridView welcomepagegridviewID;
	/**
	 * Shared by every getView call and overwritten each time, so after layout these hold the views
	 * of the last tile built, not any particular one.
	 */
	public ImageView commonimageview;
	public TextView commontextview;
	/**
	 * Explicit Settings component used only as the fallback for the Usage tile when the power
	 * usage action does not resolve.
	 */
	private static final String USAGE = "com.android.settings.fuelgauge.PowerUsageSummary";
	private static final String PACKAGENAME = "com.android.settings";
	//
	private AdView adView = null;
	/**
	 * Loaded once in onCreate and shown only from the Cancel button of the back-press dialog.
	 */
	private InterstitialAd mInterstitial;
	//
	AlertDialog.Builder builder;
	/**
	 * Text for the builder dialog, which onCreate sets up with this message and an OK button that
	 * has no listener, so OK just dismisses it.
	 */
	String message = "Coming Soon!" +
			" Please Stay Tuned.\n\n\t\t\t\tThank You!";
	private static final String TAG = "DashBoard";

	/**
	 * Parallel to text and indexed by grid position: getCount uses text.length while getView also
	 * reads this array, so both must stay the same length or a tile index runs past the shorter
	 * one.
	 */
	int[] imagesid = {R.drawable.batteryicon, R.drawable.load_status, R.drawable.ussage, R.drawable.about_app};

	public String[] text = {"Battery", "Load", "Usage", "About"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		// Initialize the Mobile Ads SDK
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Log.d(TAG, "Initializing the Mobile Ads SDK completed Successfully");

			}
		});

		// creating the AdView for banner
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Clearing the container first leaves the new AdView as its only child.
		try {
			// for removing the child views if any..
			((LinearLayout) findViewById(R.id.linearLayoutAdsID)).removeAllViews();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		((LinearLayout) findViewById(R.id.linearLayoutAdsID)).addView(adView);
		// Start loading the ad for Banner...
		AdRequest bannerRequest = new AdRequest.Builder().build();
		// loadBanner sets the adaptive size before requesting, so the size has to be known before
		// the ad is loaded.
		loadBanner(bannerRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "The Banner ad finishes loading");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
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
		// creating InterstitialAd
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(interstitialRequest);
		// InterstitialAd Listener
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "The interstitial ad finishes loading");

			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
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

		welcomepagegridviewID = findViewById(R.id.welcomepagegridviewID);
		welcomepagegridviewID.setAdapter(new Customadapter(this));

		builder = new AlertDialog.Builder(this);
		builder.setNeutralButton(android.R.string.ok, null);
		builder.setMessage(message);

		// for opening the respective windows
		welcomepagegridviewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// id is the adapter's item id, which Customadapter returns as the position. So 0
				// is Battery, 1 is Load, 2 is Usage and 3 is About.
				if (id == 0) {
					Intent intent = new Intent(DashBoard.this,
							BatteryInfo1.class);
					startActivity(intent);
				}
				if (id == 1) {
					Intent intent = new Intent(DashBoard.this,
							LoadingInfo1.class);
					startActivity(intent);
				}
				if (id == 2) {
					Intent intent = new Intent(
							Intent.ACTION_POWER_USAGE_SUMMARY);
					// resolveActivity returning null means no app handles the power usage action,
					// and calling startActivity then would throw ActivityNotFoundException. The
					// fallback opens the Settings fuel gauge class directly by package and class
					// name; where that class is absent or not exported, only the toast shows.
					if (getPackageManager().resolveActivity(intent, 0) != null) {
						startActivity(intent);
					} else {
						Toast.makeText(DashBoard.this, "Compatibility Error!",
								Toast.LENGTH_SHORT).show();
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.setClassName(PACKAGENAME, USAGE);
						try {
							startActivity(intent2);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				if (id == 3) {
					Intent intent = new Intent(
							DashBoard.this, About.class);
					startActivity(intent);
				}
			}
		});
	}

	
	/**
	 * Applies the size from getAdSize to the banner and then starts the request with the given
	 * AdRequest.
	 */
	private void loadBanner(AdRequest bannerRequest) {
		// Get the adaptive ad size for Responsive ads
		AdSize adSize = getAdSize();
		Log.d(TAG, "Adaptive AdSize(H:W): " + adSize.getHeight() + "\t" + adSize.getWidth());
		// Set the adaptive ad size
		adView.setAdSize(adSize);
		// Load the adaptive ad
		adView.loadAd(bannerRequest);
	}

	/**
	 * Determine the adaptive ad size from the SDK for AdMob Ads
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// The SDK expects a width in dp, so pixels are divided by density and truncated; for
		// example 1080 px at density 2.75 gives 392.7, stored as 392.
		int adWidth = (int) (widthPixels / density);
		// The SDK picks the banner height for this width and the current orientation, so the size
		// is worked out once when the activity is created.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	/**
	 * Back no longer closes the screen directly: only the dialog's Exit button finishes the
	 * activity, and dismissing the dialog leaves it open.
	 */
	@Override
	public void onBackPressed() {
		// An AlertDialog is created
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Battery Usage Statistics.");
		ImageView rateimage = new ImageView(this);
		rateimage.setImageResource(R.drawable.load_status);
		builder1.setView(rateimage);
		builder1.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The store-app URI is tried first; when no activity resolves it, the same app
				// page is opened as a web URL instead.
				intent.setData(Uri.parse("market://details?id=com.sg.bribevia.batteryusagestatistics"));
				if (getPackageManager().resolveActivity(intent, 0) != null) {
					startActivity(intent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sg.bribevia.batteryusagestatistics")));
				}	
			}
		});
		builder1.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The interstitial shows only if the single load started in onCreate has
				// completed; otherwise Cancel just dismisses the dialog.
				if (mInterstitial.isLoaded() && mInterstitial != null) {
					mInterstitial.show();
				}
			}
		});
		// Alert Dialog Box will create here
		AlertDialog alertDialog = builder1.create();
		alertDialog.show();
	}

	/**
	 * Item and id are both the position, which is what the grid click listener compares against to
	 * choose a screen.
	 */
	public class Customadapter extends BaseAdapter {
		Context context;

		public Customadapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return text.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup parent) {

			// A fresh tile is inflated on every call and the recycled view is ignored, so no old
			// image or label can carry over between tiles.
			View view1 = getLayoutInflater().inflate(
					R.layout.customlayoutforgridview, null);

			commonimageview = view1
					.findViewById(R.id.welcomepageimageviewcustomID);
			commontextview = view1
					.findViewById(R.id.welcomepagetextviewcustomID);

			commonimageview.setImageResource(imagesid[position]);
			commontextview.setText(text[position]);

			return view1;
		}

	}
	
	
	
	@Override
    public void onDestroy() {
        // Destroying the banner here releases it together with the activity; pause and resume
        // below stop and restart it while the screen is hidden.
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
