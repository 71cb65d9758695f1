/*
 * Robolectric tests of the About screen. The first checks that opening it puts exactly one AdView
 * into the ads layout and that the banner's load message is logged. The second checks a two-step
 * back button that turns on the static, shared Constants.AD_SHOWN_STATUS flag.
 */
package com.sg.bribevia.batteryusagestatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Passes when any log entry under the tag has exactly this message; the message is also the
     * failure text. DashBoardTest uses it too.
     */
    static void assertLogged(String tag, String message) {
        assertTrue(message, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message)));
    }

    @Test
    public void opensWithItsBanner() {
        About about = Robolectric.setupActivity(About.class);

        LinearLayout ads = about.findViewById(R.id.linearLayoutAdsID);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertLogged("About", "The Banner ad finishes loading");
    }

    @Test
    public void backPressShowsTheInterstitialOnceThenFinishes() {
        // The flag is static and outlives each test, so it is set first. With it true, the first
        // back press should show the interstitial and clear the flag; the second should finish the
        // screen and set the flag again.
        Constants.AD_SHOWN_STATUS = true;
        About about = Robolectric.setupActivity(About.class);

        about.onBackPressed();
        assertLogged("About", "The interstitial ad is displayed");
        assertFalse(about.isFinishing());
        assertFalse(Constants.AD_SHOWN_STATUS);

        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertTrue(Constants.AD_SHOWN_STATUS);
    }
}
