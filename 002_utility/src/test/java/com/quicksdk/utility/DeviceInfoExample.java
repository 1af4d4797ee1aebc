/*
 * Prints every value DeviceInfo gathers for Robolectric's application, one labelled line each. No
 * shadows are set first, so the output shows what the default test environment yields.
 */
package com.quicksdk.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, run by name (see README): prints what DeviceInfo gathers, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExample {

    /**
     * DeviceInfoTest shows that cpuType and totalMem come from the host's /proc files, so those
     * two lines vary from machine to machine.
     */
    @Test
    public void printDeviceInfo() {
        DeviceInfo info = DeviceInfo.getInstance(RuntimeEnvironment.getApplication());
        System.out.println("uniqueId: " + info.getUniqueId());
        System.out.println("deviceName: " + info.getDeviceName());
        System.out.println("osName: " + info.getOsName());
        System.out.println("osVersion: " + info.getOsVersion());
        System.out.println("osLanguage: " + info.getOsLanguage());
        System.out.println("countryCode: " + info.getCountryCode());
        System.out.println("imei: " + info.getImei());
        System.out.println("imsi: " + info.getImsi());
        System.out.println("wifiMac: " + info.getWifiMac());
        System.out.println("cpuType: " + info.getCpuType());
        System.out.println("totalMem: " + info.getTotalMem());
        System.out.println("availMem: " + info.getAvailMem());
        System.out.println("simReady: " + info.isSimReady());
        System.out.println("screenWidth: " + info.getScreenWidth());
        System.out.println("screenHeight: " + info.getScreenHeight());
        System.out.println("density: " + info.getDensity());
        System.out.println("rooted: " + info.isRooted());
    }
}
