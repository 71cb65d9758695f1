package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;
import com.jaredrummler.android.processes.models.Statm;

import java.util.List;

public class LoadingInfo1 extends Activity
{

    public ProgressBar progress1ID;
    List<AndroidAppProcess> processes;
    private ActivityManager.RunningAppProcessInfo info;
    private ActivityManager mActivityManager;
    private PackageManager mPackageManager;
    private CharSequence mCharSeq;
    private String[] appnamecommon;
    private Drawable mDrawable, appiconcommon[];
    private TextView textappnamecommon, textappusagecommon;
    /**
     * counter holds the number of skipped entries. Every array walk and getCount uses total -
     * counter as the row count, so the two must stay in step. For example, 10 processes with 2
     * skipped give 8 rows.
     */
    private int counter = 0, i = 0, j = 0, total;
    private ImageView imagecommon;
    private Debug.MemoryInfo memoryInfos[];
    private int pids[];
    private double totalSize = 0;

    private ListView list;

    private InterstitialAd mInterstitial;

    private static final String TAG = "LoadingInfo1";
    private AdView adView = null;

    // Fills the list and hides the progress bar once the memory info is ready
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            list = findViewById(R.id.listID);
            list.setAdapter(new CustomAdapter(LoadingInfo1.this));

            progress1ID = findViewById(R.id.progress1ID);
            progress1ID.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_test1);

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        try {
            LinearLayout linearLayout = findViewById(R.id.linearLayoutAdsID);      // Linear Layout ID

            // This clears the container so the new AdView added below is its only child. A failure
            // here is only logged, and the lookup below repeats it.
            linearLayout.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = findViewById(R.id.linearLayoutAdsID);      // Linear Layout ID
        linearLayout.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        loadBanner(adRequest);


        // Set ad listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(TAG, "The Banner ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.d(TAG, "The Banner ad request fails");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(TAG, "The Banner ad is displayed");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(TAG, "The user clicks on the Banner ad");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(TAG, "The Banner ad is closed");
            }
        });


        //GOOGLE ADS INTERSTITIAL for Back pressed
        // Prepare an intersitial ad with the specified ad unit ID.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");    // INTERSTITIAL ID

        // Prepare an ad request.
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        // Initiate a request to load an ad.
        mInterstitial.loadAd(adRequestInterstitial);

        // Set an AdListener on the InterstitialAd.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(TAG, "The interstitial ad finishes loading");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.d(TAG, "The interstitial ad request fails");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(TAG, "The interstitial ad is displayed");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(TAG, "The user clicks on the interstitial ad");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d(TAG, "The user has left the app");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(TAG, "The interstitial ad is closed");
            }
        });

        // On API level 24 and above, a compatibility dialog is shown. Loading still continues
        // below, whichever branch runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {

            System.out.println("Inside LoadingInfo1 Page checkSupportedVersion() is called Above MarshMallow: ");

            try
            {
                checkSupportedVersion();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, "Loading... Please wait!", Toast.LENGTH_SHORT).show();
        }

        // This must run before the next lines, because it is the only place that assigns
        // processes, and the size check below reads it.
        getRunningAppsDetails_Latest();

        list = findViewById(R.id.listID);
        // This is set before the worker thread starts, because setMemoryInfo on that thread calls
        // it.
        mActivityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = getPackageManager();

        System.out.println("Processes: " + processes.toString());
        System.out.println("Total Processes: " + processes.size());


        total = processes.size();
        // The arrays are sized to the original process count. Skipped entries leave trailing slots
        // as null, and the later loop counts those nulls.
        appnamecommon = new String[total];
        appiconcommon = new Drawable[total];

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // This runs off the UI thread because a package lookup is made for every process.
                // The loop uses the fields i and j, not locals.
                for (i = 0; i < total; i++)
                {
                    String currentAppPackageName = processes.get(i).name;
                    try
                    {
                        mCharSeq = mPackageManager.getApplicationLabel(mPackageManager
                                .getApplicationInfo(currentAppPackageName, PackageManager.GET_META_DATA));

                        mDrawable = mPackageManager.getApplicationIcon(mPackageManager
                                .getApplicationInfo(currentAppPackageName, PackageManager.GET_META_DATA));

                        if (mCharSeq.toString() == null)
                        {
                            counter += 1;
                            total-=1;
                        }
                        else
                        {
                            // j advances only on success, so names, icons and processes stay
                            // packed at the front. When a lookup throws, its slot is not filled.
                            appnamecommon[j] = mCharSeq.toString();
                            appiconcommon[j] = mDrawable;
                            processes.set(j, processes.get(i));
                            j++;
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // This counts the slots left null after the packing above. Those rows are excluded
                // from the count the adapter shows.
                for(i=0; i<appnamecommon.length; i++)
                {
                    if (appnamecommon[i] == null)
                    {
                        counter+=1;
                    }
                }

                // This is still on the worker thread. setMemoryInfo ends by signalling the
                // handler.
                setMemoryInfo();
            }
        }).start();

    }

    private void loadBanner(AdRequest adRequest) {
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        Log.d(TAG, "Adaptive AdSize(H:W): " + adSize.getHeight() + "\t" + adSize.getWidth());
        // The size has to be set on the AdView before loadAd is called.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // This converts physical pixels to dp, as the adaptive banner API expects. For example,
        // 1080 px at density 2.75 gives 392 dp, with the fraction truncated by the int cast.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidth
        );
    }

    //Android Version checker Start here
    private void checkSupportedVersion()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoadingInfo1.this);
        builder.setTitle("Compatibility Error!");
        // set the message to display
        builder.setMessage("Android OS Running in this Mobile does not support this Feature.");
        builder.setCancelable(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Pressing OK goes through the same back handling, so it may show the interstitial
                // instead of closing.
                onBackPressed();
            }
        });

        // show it
        builder.show();
    }



    //Query Running Application in Background starts Here
    private void getRunningAppsDetails_Latest () {

        // This is a single snapshot of the running processes. Later steps index into this same
        // list.
        processes = AndroidProcesses.getRunningAppProcesses();
        System.out.println("===============DETAILS======================");
        System.out.println("Processes: " + processes.toString());
        System.out.println("Total Processes: " + processes.size());

        // This loop only prints details. Any per-process failure is logged and skipped.
        for (AndroidAppProcess process : processes)
        {
            String processName = process.name;
            System.out.println("----------------------------------------");
            System.out.println("processName: " + processName.toString());
            try {
                // Get more information about the process. This information will be outdated quickly.
                Stat stat = process.stat();

                System.out.println("stat: " + stat.toString() + "\n\n\n\n");

                int pid = stat.getPid();                    //processId
                System.out.println("pid: " + pid);

                int ppid = stat.ppid();                     //parentProcessId
                System.out.println("parentProcessId: " + ppid);

                long startTime = stat.stime();
                System.out.println("startTime: " + startTime);

                int policy = stat.policy();
                System.out.println("policy: " + policy);

                char state = stat.state();
                System.out.println("state: " + state);


                // status information, different from /proc/pid/stat
                Statm statm = process.statm();

                System.out.println("statm: " + statm.toString() + "\n\n\n\n");

                long totalSizeOfProcess = statm.getSize();          //totalSizeOfProcess
                System.out.println("totalSizeOfProcess: " + totalSizeOfProcess);

                long residentSetSize = statm.getResidentSetSize();
                System.out.println("residentSetSize: " + residentSetSize);

                // process package information
                String appName = process.getPackageInfo(this, 0).applicationInfo
                        .loadLabel(getPackageManager()).toString();
                System.out.println("appName: " + appName);
                System.out.println("----------------------------------------");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        System.out.println("===============Enf Of DETAILS======================");

    }


    public void setMemoryInfo()
    {

        // pid[] = Integer array of apps currently running in background

        memoryInfos = new Debug.MemoryInfo[total-counter];
        pids = new int[total-counter];

        // pids[i] comes from processes.get(i), which the worker packed in step with the rows, so
        // row i of memoryInfos lines up with row i. If stat() throws, that slot keeps the int
        // default of 0.
        for (int i = 0; i < total-counter; i++)
        {
            try
            {
                pids[i] = processes.get(i).stat().getPid();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // ActivityManager returns one MemoryInfo per pid, in the same order as the array passed
        // in.
        memoryInfos = mActivityManager.getProcessMemoryInfo(pids);

        for(int i=0; i<total-counter; i++)
        {
            // totalSize is the sum of total PSS over the shown rows. It is the denominator for
            // every row's percentage.
            totalSize = totalSize + memoryInfos[i].getTotalPss();
        }

        handler.sendEmptyMessage(0);

    }




    /**
     * The adapter reads the activity's arrays directly, so it must only be created after
     * setMemoryInfo has filled them.
     */
    class CustomAdapter extends BaseAdapter
    {
        Context cntx;

        public CustomAdapter(Context c)
        {
            cntx = c;
        }

        @Override
        public int getCount() {
            // This matches the length used for memoryInfos and pids.
            return total-counter;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }


        // Creates each cell
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater infl = getLayoutInflater();
            // The recycled convertView is not reused; a fresh row is inflated for every position.
            convertView = infl.inflate(R.layout.loadinfo, null);

            textappnamecommon = convertView.findViewById(R.id.textappnameID);
            textappusagecommon = convertView.findViewById(R.id.textappUsageID);
            imagecommon = convertView.findViewById(R.id.imgappiconID);

            imagecommon.setBackgroundDrawable(appiconcommon[position]);
            textappnamecommon.setText(appnamecommon[position]);

            // The row's PSS is shown as a percentage of the sum. For example, 20480 out of 81920
            // gives "25.00". This is double arithmetic, so a totalSize of 0 yields NaN or Infinity
            // text rather than an exception.
            String str = String.format("%.2f", (double)memoryInfos[position].getTotalPss()*100/totalSize);
            textappusagecommon.setText(str+" %");

            return convertView;
        }

    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // This alternates on the shared flag. When the flag is true and an ad is loaded, the press
        // shows the ad and clears the flag. Any other press finishes the activity and sets the
        // flag back to true.
        if(mInterstitial.isLoaded() && mInterstitial!= null && Constants.AD_SHOWN_STATUS)
        {
            mInterstitial.show();
            Constants.AD_SHOWN_STATUS = false;
        }
        else
        {
            Constants.AD_SHOWN_STATUS = true;
            finish();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // This releases the AdView before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed in onResume only after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
