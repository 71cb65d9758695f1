/*
 * Tests the start screen, launched through the manifest's launcher intent. It checks the four-tile
 * grid, the banner, each tile's click, the usage tile's fallbacks and the back-button dialog.
 * Started activities are read one at a time from the activity's shadow. handle() registers a fake
 * resolver entry, so the usage tile and the rating button can be tried both with and without a
 * matching activity. Every test calls launch() first, since the other helpers take the DashBoard
 * it returns.
 */
package com.sg.bribevia.batteryusagestatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    /** Starts the app as Android does: the manifest's launcher intent, resolved by the package manager. */
    @SuppressWarnings("unchecked")
    static DashBoard launch() throws ClassNotFoundException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher component's class name becomes the class to build. If the launcher is not
        // DashBoard, the cast in the return throws, so a passing launch also proves the manifest
        // entry.
        Class<? extends Activity> start =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // The launcher intent is passed in so the activity sees the same intent it would get from
        // the home screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(start, launcher).setup();
        return (DashBoard) controller.get();
    }

    private static ComponentName clickTile(DashBoard dashBoard, int position) {
        GridView grid = dashBoard.findViewById(R.id.welcomepagegridviewID);
        // The adapter's own view for the position is passed as the clicked view, and the position
        // doubles as the row id. Each call takes the next started intent, so it consumes one.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(dashBoard).getNextStartedActivity().getComponent();
    }

    /** Makes an installed activity answer the given intent. */
    private static void handle(DashBoard dashBoard, Intent intent) {
        // Registering a ResolveInfo for this exact intent makes package-manager queries for it
        // find one activity.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "com.example.handler.Handler";
        shadowOf(dashBoard.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    private static AlertDialog backDialog(DashBoard dashBoard) {
        // Each back press should open a new dialog. getLatestDialog returns the most recent one,
        // and the title check confirms it is the exit dialog.
        dashBoard.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Battery Usage Statistics.", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs whatever the button posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFromLauncherIntentWithFourTilesAndAds() throws Exception {
        DashBoard dashBoard = launch();

        ListAdapter tiles = ((GridView) dashBoard.findViewById(R.id.welcomepagegridviewID)).getAdapter();
        // Labels and icons are listed by grid position 0 to 3. Each icon is matched by the
        // resource id its drawable was created from.
        String[] labels = {"Battery", "Load", "Usage", "About"};
        int[] icons = {R.drawable.batteryicon, R.drawable.load_status, R.drawable.ussage, R.drawable.about_app};
        assertEquals(4, tiles.getCount());
        for (int i = 0; i < 4; i++) {
            View tile = tiles.getView(i, null, null);
            assertEquals(labels[i], ((TextView) tile.findViewById(R.id.welcomepagetextviewcustomID)).getText().toString());
            ImageView icon = tile.findViewById(R.id.welcomepageimageviewcustomID);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Both messages must be logged by the end of setup(), and the banner must be the first
        // child of the ads layout.
        AboutTest.assertLogged("DashBoard", "The Banner ad finishes loading");
        AboutTest.assertLogged("DashBoard", "Initializing the Mobile Ads SDK completed Successfully");
        assertTrue(((LinearLayout) dashBoard.findViewById(R.id.linearLayoutAdsID)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        DashBoard dashBoard = launch();

        assertEquals(BatteryInfo1.class.getName(), clickTile(dashBoard, 0).getClassName());
        assertEquals(LoadingInfo1.class.getName(), clickTile(dashBoard, 1).getClassName());
        // nothing handles the power usage summary here, so the Settings class is opened directly
        ComponentName usage = clickTile(dashBoard, 2);
        // The toast and the explicit component come from the same click, so the warning does not
        // stop the fallback start.
        assertEquals("Compatibility Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary"), usage);
        assertEquals(About.class.getName(), clickTile(dashBoard, 3).getClassName());
    }

    @Test
    public void usageTileOpensThePowerUsageSummaryWhereSomethingHandlesIt() throws Exception {
        DashBoard dashBoard = launch();
        // With a handler registered, the summary is started by its action and no toast appears. A
        // null view still reaches the grid's item-click listener.
        handle(dashBoard, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
        GridView grid = dashBoard.findViewById(R.id.welcomepagegridviewID);

        grid.performItemClick(null, 2, 2);

        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(dashBoard).getNextStartedActivity().getAction());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageTileOnlyWarnsWhereNoSettingsScreenCanBeOpened() throws Exception {
        DashBoard dashBoard = launch();
        // checkActivities(true) makes any start without a resolvable activity throw, so the
        // explicit Settings start fails too. Only the toast is expected: nothing started, and the
        // screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GridView grid = dashBoard.findViewById(R.id.welcomepagegridviewID);

        grid.performItemClick(null, 2, 2);

        assertEquals("Compatibility Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dashBoard).getNextStartedActivity());
        assertFalse(dashBoard.isFinishing());
    }

    @Test
    public void backDialogExitFinishes() throws Exception {
        DashBoard dashBoard = launch();
        AlertDialog dialog = backDialog(dashBoard);
        assertFalse(dashBoard.isFinishing());

        // The negative button is the exit choice; only it is expected to finish the screen.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);

        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void backDialogRateOpensTheStorePage() throws Exception {
        DashBoard dashBoard = launch();

        click(backDialog(dashBoard), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.sg.bribevia.batteryusagestatistics",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());

        // The first rating falls back to the web store page because nothing handles market links.
        // Once a handler is registered, the market URI is preferred. Neither path finishes the
        // screen.
        handle(dashBoard, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.sg.bribevia.batteryusagestatistics")));
        click(backDialog(dashBoard), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.sg.bribevia.batteryusagestatistics",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
        assertFalse(dashBoard.isFinishing());
    }

    @Test
    public void backDialogCancelShowsTheInterstitial() throws Exception {
        DashBoard dashBoard = launch();

        // The neutral button is cancel. It is expected to show the interstitial and leave the
        // screen open.
        click(backDialog(dashBoard), AlertDialog.BUTTON_NEUTRAL);

        AboutTest.assertLogged("DashBoard", "The interstitial ad is displayed");
        assertFalse(dashBoard.isFinishing());
    }
}
