/*
 * Resolves the app's distribution channel. The one-argument getChannel asks the Walle channel
 * reader directly. The two-argument one checks a static cache, then a value in default
 * SharedPreferences saved under the current versionCode, and finally scans the installed APK's zip
 * entries under META-INF. A channel found in the APK is saved together with the version code, so
 * after an app update the cached value is ignored and the APK is read again.
 */
package com.mirirel.party.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.log.XLog;

import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道工具
 */
public class ChannelUtil {
    /**
     * Filled only by the two-argument getChannel, and it holds whatever that lookup last produced,
     * including an empty result.
     */
    private static String channel;
    private final static String VERSION_KEY = "cztchannel_version";
    private final static String CHANNEL_KEY = "swapshopchannel";

    /**
     * A null or empty result from the reader is normalized to "".
     */
    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        XLog.i("app channel is " + channel);
        if (TextUtils.isEmpty(channel)) {
            return "";
        } else {
            return channel;
        }
    }

    /**
     * Only a channel found in the APK is persisted, and defaultChannel is never cached, so a miss
     * repeats the whole lookup on the next call.
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        //先从preference读取当前版本缓存的渠道，读不到再从apk文件里读
        channel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }

        return defaultChannel;
    }

    private static String readChannelFromApk(Context context, String key) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key_start = "META-INF/" + key;
        String ret_channel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry wins, so if several match, the zip's enumeration order
                // decides.
                if (entryName.startsWith(key_start)) {
                    ret_channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The channel is everything after the first underscore of the entry name:
        // "META-INF/swapshopchannel_abc_1" gives "abc_1". A name with no underscore, or with only
        // a trailing one, splits into one part and gives "".
        String[] split = ret_channel.split("_");
        if (split != null && split.length >= 2) {
            return ret_channel.substring(split[0].length() + 1);
        } else {
            return "";
        }
    }

    private static void saveChannel(Context context, String ret_channel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CHANNEL_KEY, ret_channel);
        // The version code is stored so that readChannelFromPrefs can reject this value after the
        // app's versionCode changes.
        editor.putInt(VERSION_KEY, getVersionCode(context));
        editor.commit();
    }

    private static String readChannelFromPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // An unknown current version, no saved version, or a different saved version all give "",
        // which sends the caller on to the APK scan.
        if (versionCode == -1) {
            return "";
        }

        int oldVersionCode = prefs.getInt(VERSION_KEY, -1);
        if (oldVersionCode == -1) {
            return "";
        }

        if (versionCode != oldVersionCode) {
            return "";
        }

        return prefs.getString(CHANNEL_KEY, "");
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks a failed package lookup, and readChannelFromPrefs then treats the cache as
            // absent.
            return -1;
        }
    }

    private static String getUmengChannel(Context context) {
        String umengChannel = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName()
                    , PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get("UMENG_CHANNEL");
            umengChannel = value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return umengChannel;
    }
}
