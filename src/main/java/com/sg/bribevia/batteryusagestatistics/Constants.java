/*
 * Shared ad unit IDs and a static back-press flag that About and BatteryInfo1 both toggle.
 */
package com.sg.bribevia.batteryusagestatistics;

public class Constants {

    public static boolean AD_SHOWN_STATUS=true;
    public static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";


}
