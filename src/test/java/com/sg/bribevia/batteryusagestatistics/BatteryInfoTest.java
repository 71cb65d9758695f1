/*
 * Drives both battery screens with ACTION_BATTERY_CHANGED broadcasts. One sticky broadcast is sent
 * before the screen opens and two more while it runs. After each, the seven status texts are read
 * and compared as one '|'-joined string. The same helper runs for BatteryInfo1 and BatteryInfo, so
 * both must use the same view ids and text formats.
 */
package com.sg.bribevia.batteryusagestatistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    /**
     * Scale is fixed at 100, so the level reads directly as a percent, and temperature is in
     * tenths of a degree. The broadcast is sticky, so a receiver registered later still gets it.
     * Idling the main looper delivers it to receivers that are already registered.
     */
    private static void broadcast(int level, int temperature, int voltage, int health, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ids are read in the order the expected strings list them: level, temperature, voltage,
     * health, power source, status, technology.
     */
    private static String[] readout(Activity activity) {
        int[] ids = {R.id.textbatterylevelstatusID, R.id.textbatterytemperaturestatusID,
                R.id.textbatteryvoltagestatusID, R.id.textbatteryhealthstatusID, R.id.textbatterypowerstatusID,
                R.id.textbatterystatusstatusID, R.id.textbatterytechnologystatusID};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    /** The sticky broadcast fills the screen when it opens, and later broadcasts update it. */
    private static void showsTheBatteryBroadcast(Class<? extends Activity> screen) {
        broadcast(87, 312, 4123, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC,
                BatteryManager.BATTERY_STATUS_CHARGING);
        // setup() runs create through resume, and the extra idle lets the screen receive the
        // sticky broadcast sent before it opened.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // 312 tenths show as "31°C " with a trailing space, so the fraction is dropped; 4123 is
        // shown unchanged with " mV".
        assertEquals(String.join("|", "87%", "31\u00b0C ", "4123 mV", "Good", "AC", "Charging", "Li-ion"),
                String.join("|", readout(controller.get())));

        // 405 tenths become 40°C, again with the fraction cut off rather than rounded.
        broadcast(15, 405, 3600, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(String.join("|", "15%", "40\u00b0C ", "3600 mV", "Over Heat", "USB", "Discharging", "Li-ion"),
                String.join("|", readout(controller.get())));

        // codes the screen does not name: cold health, wireless charging, an unknown status
        broadcast(50, 250, 3900, BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_PLUGGED_WIRELESS, 42);
        // Unnamed codes fall back to "Unknown" for health, power and status alike, while
        // technology is passed through as sent.
        assertEquals(String.join("|", "50%", "25\u00b0C ", "3900 mV", "Unknown", "Unknown", "Unknown", "Li-ion"),
                String.join("|", readout(controller.get())));
        // The rest of the lifecycle is run so the screen ends as it would on a device.
        controller.pause().stop().destroy();
    }

    @Test
    public void batteryScreenWithAdsShowsTheBroadcast() {
        showsTheBatteryBroadcast(BatteryInfo1.class);
    }

    @Test
    public void batteryScreenWithoutAdsShowsTheBroadcast() {
        showsTheBatteryBroadcast(BatteryInfo.class);
    }
}
