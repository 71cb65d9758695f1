/*
 * Displays the battery's level, temperature, voltage, health, plug type, charge status and
 * technology. onCreate binds seven TextViews and registers an inner receiver for
 * ACTION_BATTERY_CHANGED; each broadcast overwrites the shared fields and rewrites every view.
 * Because that broadcast is sticky, the current state arrives as soon as the receiver is
 * registered, and updates keep coming until onDestroy unregisters it.
 */
package com.sg.bribevia.batteryusagestatistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class BatteryInfo extends Activity  {
    private TextView txtLevel,txtTemperature,txtVoltage,txtHealth,txtPower,txtStatus,txtTechnology;

    /**
     * Each reading stays -1 until the first broadcast; scale also serves as the default value for
     * each integer extra read in onReceive.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batteryinfo);

        txtHealth = findViewById(R.id.textbatteryhealthstatusID);
        txtLevel = findViewById(R.id.textbatterylevelstatusID);
        txtStatus = findViewById(R.id.textbatterystatusstatusID);
        txtPower = findViewById(R.id.textbatterypowerstatusID);
        txtTemperature = findViewById(R.id.textbatterytemperaturestatusID);
        txtVoltage = findViewById(R.id.textbatteryvoltagestatusID);
        txtTechnology = findViewById(R.id.textbatterytechnologystatusID);

        IntentFilter filter =new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        broadcast = new BatteryBroadcast();
        // Registered once here and unregistered only in onDestroy, so updates keep arriving while
        // the activity is stopped in the background.
        registerReceiver(broadcast,filter);
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcast);
    }

    /**
     * Maps a BatteryManager health code to a label; the -1 default and any unlisted code read
     * "Unknown".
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
     * Only AC and USB have labels; 0 (running on battery) and any other source, such as wireless,
     * show "Unknown".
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
     * Turns the charge status code into text; unlisted codes fall through to "Unknown".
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
     * A non-static inner class, so it can write the activity's fields and TextViews directly; a
     * receiver registered this way gets its broadcasts on the main thread, where setText is
     * allowed.
     */
    class BatteryBroadcast extends BroadcastReceiver {
        public BatteryBroadcast() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // level is read before scale, so on the first broadcast its default is still -1; it is
            // shown as a percent of scale once both are read.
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
            // Scales level to a percentage: level 45 with scale 100 shows 45%, and level 8 with
            // scale 10 shows 80%.
            txtLevel.setText(String.valueOf(level * 100 / scale)+"%");
            txtTemperature.setText(temperature);
            // EXTRA_VOLTAGE is reported in millivolts, hence the unit suffix.
            txtVoltage.setText(String.valueOf(voltage)+" mV");
            txtHealth.setText(getHealthString(health));
            txtPower.setText(getPlugTypeString(plugged));
            txtStatus.setText(getStatusString(status));
            txtTechnology.setText(technology);
        }
    }
}
