/*
 * Collects a fixed snapshot of device details into one shared instance the first time getInstance
 * runs. The caller's context is kept in a static field, and the constructor and the static helpers
 * read it from there to gather build fields, telephony identifiers (only where the API level and
 * the phone-state permission allow), locale, Wi-Fi MAC, CPU name, memory sizes and display
 * metrics. The getters only return what was gathered then, except getImei, which fills an empty
 * value with an encoded random UUID on first read. A single try block wraps the constructor, so an
 * exception midway leaves every later field at its default.
 */
package com.quicksdk.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.quicksdk.ex.ExUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 获取设备信息
 */

public class DeviceInfo {
    /**
     * Replaced in the constructor by buildUniqueId's uppercase MD5 hex, or by an encoded random
     * UUID if that call throws; buildUniqueId catches its own failures and returns an empty
     * string, so this can end up empty rather than keeping "1".
     */
    private String uniqueId = "1";
    private String deviceName = "";
    private String osName = "";
    private String osVersion = "";
    private String osLanguage = "";//系统语言
    private String countryCode = "";
    /**
     * Stays empty unless the telephony branch sets it; getImei replaces an empty value lazily.
     */
    private String imei = "";
    private String imsi = "";
    private String simSerialNumber = "";
    private String wifiMac = "";
    private String cpuType = "";
    /**
     * Both memory fields hold whole megabyte counts as decimal strings.
     */
    private String totalMem = "";
    private String availMem = "";
    private boolean simReady;
    private String mobileNo = "";
    private int screenWidth;
    private int screenHeight;
    private float density;
    private boolean rooted;


    /**
     * Shared by the constructor, buildUniqueId's permission check and readWifiMac, which read it
     * instead of taking it as a parameter.
     */
    private static DeviceInfo instance = null;
    private static Context context = null;

    /**
     * The context is stored before the instance is built because construction reads it from the
     * static field. Only the first call constructs; later calls replace the stored context but do
     * not gather the values again.
     */
    public static DeviceInfo getInstance(Context c) {
        context = c;
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /**
     * Every value is gathered here once. The steps share one try block, so a throw at any step,
     * such as a null telephony or window service, skips every step after it and leaves those
     * fields at their defaults.
     */
    @SuppressLint({"NewApi", "MissingPermission", "HardwareIds", "ServiceCast"})
    private DeviceInfo() {
        try {
            try {
                uniqueId = buildUniqueId(context);
            } catch (Exception e) {
                uniqueId = TextCodec.encode(UUID.randomUUID().toString().replace("-", ""));
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Before API 23 the identifiers are read with no runtime check. From API 23 they are
            // read only with READ_PHONE_STATE granted and below API 29; otherwise imei gets an
            // encoded random UUID and IMSI, SIM serial and phone number stay empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = TextCodec.encode(UUID.randomUUID().toString().replace("-", ""));
                    } else {
                        setImei(manager.getDeviceId());
                        setImsi(manager.getSubscriberId());
                        setSimSerialNumber(manager.getSimSerialNumber());
                        setMobileNo(manager.getLine1Number());
                    }
                } else {
                    imei = TextCodec.encode(UUID.randomUUID().toString().replace("-", ""));
                }
            } else {
                setImei(manager.getDeviceId());
                setImsi(manager.getSubscriberId());
                setSimSerialNumber(manager.getSimSerialNumber());
                setMobileNo(manager.getLine1Number());
            }
            setDeviceName(Build.MODEL);
            setOsName("Android");
            setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            setOsLanguage(Locale.getDefault().getLanguage());
            setCountryCode(manager.getSimCountryIso());
            setWifiMac(readWifiMac());
            setCpuType(readCpuInfo());
            setTotalMem(readTotalMemory());
            setAvailMem(readAvailMemory(context));
            setSimReady(manager.getSimState() == TelephonyManager.SIM_STATE_READY);
            // Root state is not probed; this is the only place rooted is set.
            setRooted(false);
            WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = wManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            this.setScreenWidth(displayMetrics.widthPixels);
            this.setScreenHeight(displayMetrics.heightPixels);
            this.setDensity(displayMetrics.density);

        } catch (Exception e) {
            Log.e("quick", "DeviceInfo Exception： " + e.toString());
        }

    }

    /**
     * Uses the same fallback as the constructor: an exception from buildUniqueId gives an encoded
     * random UUID.
     */
    private void refreshUniqueId() {
        try {
            setUniqueId(buildUniqueId(context));
        } catch (Exception e) {
            uniqueId = TextCodec.encode(UUID.randomUUID().toString().replace("-", ""));
        }
    }

    @SuppressLint({"HardwareIds", "ServiceCast", "MissingPermission"})
    private static String buildUniqueId(Context context) {
        try {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }

            String board = Build.BOARD;
            String brand = Build.BRAND;
            String display = Build.DISPLAY;
            String buildId = Build.ID;
            String manufacturer = Build.MANUFACTURER;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            String imsi = "";
            String sn = "";
            // Mirrors the constructor's API-level and permission gating, so both gather
            // identifiers under the same conditions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(DeviceInfo.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The device id can't be read from API 29, so imei stays empty, as it does
                        // without the permission, and the id rests on the other parts.
                        imei = "";
                    } else {
                        imei = tm.getDeviceId();
                        sn = tm.getSimSerialNumber();
                        imsi = tm.getSubscriberId();
                    }
                } else {
                    imei = "";
                }
            } else {
                imei = tm.getDeviceId();
                sn = tm.getSimSerialNumber();
                imsi = tm.getSubscriberId();
            }


            String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // When the Android ID equals this one fixed value it is replaced with three random
            // ints in hex, so on such devices each call yields a different id.
            if ("9774d56d682e549c".equals(androidId)) {
                Random random = new Random();
                androidId = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
            }
            String serialnum = null;
            try {
                // Reads the ro.serialno system property through reflection with "unknown" as the
                // default; any failure leaves serialnum null, which is written as "null" below.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                serialnum = (String) get.invoke(c, "ro.serialno", "unknown");
            } catch (Exception ignored) {
            }

            // For example, with no permission imei, sn and imsi are all empty, so the string
            // carries "nullnullnull" at that point, followed by the Android ID.
            String uniqueId = board + brand + Build.CPU_ABI + Build.DEVICE + display + buildId + manufacturer
                    + (TextUtils.isEmpty(imei) ? "null" : imei) + (TextUtils.isEmpty(sn) ? "null" : sn) + (TextUtils.isEmpty(imsi) ? "null" : imsi)
                    + (TextUtils.isEmpty(androidId) ? "null" : androidId) + (TextUtils.isEmpty(serialnum) ? "null" : serialnum);

            md.update(uniqueId.getBytes(), 0, uniqueId.length());
            byte[] m = md.digest();// 加密
            String res = "";
            // Each byte is masked to 0..255 and values up to 0xf get a leading zero, so 0x0a
            // becomes "0a" and 0xab stays "ab"; the 16 digest bytes give 32 characters.
            for (int i = 0; i < m.length; i++) {
                int value = m[i] & 0xff;
                if (value <= 0xf) {
                    res += "0";
                }
                res += Integer.toHexString(value);
            }
            // A fixed locale keeps the upper-casing independent of the device language.
            return res.toUpperCase(Locale.ENGLISH);
        } catch (Exception ex) {
            // Any failure after the digest is created also returns an empty string, and the
            // callers keep it as the id.
            Log.e("Baselib", "getDeviceUniqueId  Exception " + ex.toString());
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readWifiMac() {
        String macAddress = "";
        try {

            WifiManager wifiMgr = (WifiManager) DeviceInfo.context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                    macAddress = wifiInfo.getMacAddress();

                }
            }
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
        }
        return macAddress;
    }

    private static String readCpuInfo() {
        String result = "";
        String path = "/proc/cpuinfo";
        FileReader fr;
        try {
            fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 8192);

            // Index lines such as "processor : 0", which current kernels put first, are skipped up
            // to the first line that names the processor ("Processor" on older ARM kernels, "model
            // name" on x86 and newer ones, "Hardware" on Android's), and only its value is used,
            // e.g. "Processor : AArch64 Processor rev 4" gives "AArch64 Processor rev 4".
            String line = br.readLine();
            while (line != null && !line.startsWith("Processor") && !line.startsWith("model name") && !line.startsWith("Hardware")) {
                line = br.readLine();
            }
            // A null line means the file ended without a matching line, giving no parts and an
            // empty result. Splitting on whitespace and rejoining with single spaces collapses
            // runs, so "ARMv7   Processor" becomes "ARMv7 Processor".
            String[] parts = line == null ? new String[0] : line.substring(line.indexOf(':') + 1).trim().split("\\s+");

            for (int i = 0; i < parts.length; i++) {
                result += parts[i];
                if (i < parts.length - 1) {
                    result += " ";
                }
            }

            // The reader is closed only when every read succeeds; on an IOException the method
            // goes straight to the return.
            br.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // Returns "" when the file cannot be opened or read, or names no processor.
        return result;
    }

    /**
     * Only the first line of /proc/meminfo is read, which is why an 8-character buffer is enough.
     */
    private static String readTotalMemory() {
        String path = "/proc/meminfo";
        String firstLine = null;
        //读取出内存信息字符串
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8);
            firstLine = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //处理该内存字符串获取到内存值
        // Takes the text between ':' and the first 'k' on the first line, e.g. "MemTotal: 3907584
        // kB" gives 3907584 kB, which is 3816 MB after dividing by 1024.
        int begin = firstLine.indexOf(':');
        int end = firstLine.indexOf('k');
        // The digits are parsed as an int and then widened to long.
        long totalSize = Integer.parseInt(firstLine.substring(begin + 1, end).trim());
        // Integer division drops the remainder, so 3907585 kB also gives 3816.
        return String.valueOf(totalSize / 1024);
    }

    /**
     * Converts ActivityManager's available bytes to whole megabytes by dividing by 1048576, e.g.
     * 1610612736 bytes gives 1536; on any exception it returns "0".
     */
    private static String readAvailMemory(Context mContext) {

        long availableMegs = 0;
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availableMegs = mi.availMem / 1048576L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(availableMegs);
    }


    public final String getUniqueId() {
        return uniqueId;
    }

    private void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    private void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final String getOsName() {
        return osName;
    }

    private void setOsName(String osName) {
        this.osName = osName;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getOsLanguage() {
        return osLanguage;
    }

    private void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * An empty IMEI is swapped for an encoded random UUID and stored, so later calls return the
     * same value; a null IMEI from getDeviceId is returned as null.
     */
    public final String getImei() {
        if (imei != null && imei.equals("")) {
            imei = TextCodec.encode(UUID.randomUUID().toString().replace("-", ""));
        }

        return imei;
    }

    private void setImei(String imei) {
        this.imei = imei;
    }

    public final String getImsi() {
        return imsi;
    }

    private void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The SIM serial number and the phone number have private getters only, so they are never
     * exposed outside this class.
     */
    private String getSimSerialNumber() {
        return simSerialNumber;
    }

    private void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public final String getWifiMac() {
        return wifiMac;
    }

    private void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public final String getCpuType() {
        return cpuType;
    }

    private void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public final String getTotalMem() {
        return totalMem;
    }

    private void setTotalMem(String totalMem) {
        this.totalMem = totalMem;
    }

    public final String getAvailMem() {
        return availMem;
    }

    private void setAvailMem(String availMem) {
        this.availMem = availMem;
    }

    public final boolean isSimReady() {
        return simReady;
    }

    private void setSimReady(boolean simReady) {
        this.simReady = simReady;
    }

    private String getMobileNo() {
        return mobileNo;
    }

    private void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    private void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    private void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }


    public final float getDensity() {
        return density;
    }

    private void setDensity(float density) {
        this.density = density;
    }

    /**
     * Always false, since the constructor sets rooted to false and nothing else changes it.
     */
    public final boolean isRooted() {
        return rooted;
    }

    private void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

}
