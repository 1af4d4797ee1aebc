package com.quicksdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    /**
     * DeviceInfo keeps its first instance for the whole run, so every test sets the same shadows
     * before its first getInstance call. The phone-state permission is not granted.
     */
    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("cn");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = 3L * 1048576L + 5;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    @Test
    public void gathersDeviceFactsOnce() throws Exception {
        DeviceInfo info = DeviceInfo.getInstance(app);

        assertEquals(Build.MODEL, info.getDeviceName());
        assertEquals("Android", info.getOsName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getOsVersion());
        assertEquals(Locale.getDefault().getLanguage(), info.getOsLanguage());
        assertEquals("cn", info.getCountryCode());
        assertTrue(info.isSimReady());
        assertEquals("12:34:56:78:9a:bc", info.getWifiMac());
        try (BufferedReader cpu = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            assertEquals(cpu.readLine().split("\\s+", 3)[2], info.getCpuType());
        }
        try (BufferedReader mem = new BufferedReader(new FileReader("/proc/meminfo"))) {
            long kilobytes = Long.parseLong(mem.readLine().replaceAll("\\D", ""));
            assertEquals(String.valueOf(kilobytes / 1024), info.getTotalMem());
        }
        assertEquals("3", info.getAvailMem());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, info.getScreenWidth());
        assertEquals(metrics.heightPixels, info.getScreenHeight());
        assertEquals(metrics.density, info.getDensity(), 0f);
        assertFalse(info.isRooted());
        assertSame(info, DeviceInfo.getInstance(app));
    }

    @Test
    public void withoutPhoneStateTheIdsAreHashAndEncodedRandomUuid() {
        DeviceInfo info = DeviceInfo.getInstance(app);

        assertTrue(info.getUniqueId(), info.getUniqueId().matches("[0-9A-F]{32}"));
        String imei = info.getImei();
        assertTrue(imei, new String(Base64.decode(imei, Base64.NO_WRAP)).matches("[0-9a-f]{32}"));
        assertEquals(imei, info.getImei());
    }
}
