/*
 * Checks DeviceInfo's gathered values against what Robolectric and the host machine report.
 * setUpDevice fakes a SIM country and ready state, a Wi-Fi MAC address and available memory in the
 * shadows. The tests then compare each getter with Build, Locale, the display metrics and the
 * host's /proc/cpuinfo and /proc/meminfo. The static "instance" field keeps its value from test to
 * test, so inNewProcess clears it by reflection to force a fresh build. This lets the test check
 * that the unique id comes out the same each time.
 */
package com.quicksdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    /**
     * DeviceInfo keeps its instance from test to test, so every test sets the same shadows
     * before its first getInstance call. The phone-state permission is not granted unless a test
     * grants it.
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
        // 3 MiB plus 5 bytes: 3145733 / 1048576 truncates to 3, which the expected "3" for
        // getAvailMem relies on.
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
        // Not the "processor : 0" index line's digit, but a processor name from the file, or ""
        // where the kernel names none.
        assertFalse(info.getCpuType(), info.getCpuType().matches("\\d+"));
        // Runs of whitespace are collapsed to single spaces, so padding or tabs in the file do not
        // break the contains check. An empty cpuType passes trivially.
        String cpuInfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).replaceAll("\\s+", " ");
        assertTrue(info.getCpuType(), cpuInfo.contains(info.getCpuType()));
        try (BufferedReader mem = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo holds the total in kB; stripping the non-digits
            // leaves the number. Dividing by 1024 truncates it to MiB, for example 16384000 kB
            // becomes 16000.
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
    public void uniqueIdIsAStableHashAndImeiAnEncodedRandomUuid() throws Exception {
        DeviceInfo info = DeviceInfo.getInstance(app);

        assertTrue(info.getUniqueId(), info.getUniqueId().matches("[0-9A-F]{32}"));
        String imei = info.getImei();
        // The Base64 text must decode to 32 lowercase hex digits, the form a random UUID takes
        // without its hyphens.
        assertTrue(imei, new String(Base64.decode(imei, Base64.NO_WRAP)).matches("[0-9a-f]{32}"));
        // A second call on the same instance must return the same value, not a new random one.
        assertEquals(imei, info.getImei());

        // A new process builds the id again, without and with the phone-state permission.
        assertEquals(info.getUniqueId(), inNewProcess().getUniqueId());
        // Once the phone-state permission is granted the id is rebuilt, and it must still equal
        // the one built without the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(info.getUniqueId(), inNewProcess().getUniqueId());
    }

    private DeviceInfo inNewProcess() throws Exception {
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the first argument to set is null.
        instance.set(null, null);
        return DeviceInfo.getInstance(app);
    }
}
