package com.mirirel.party.ui.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * The app lock pattern, kept as its digest in the shared preferences. Setting takes two equal
 * drawings; checking compares one drawing with the kept pattern. isOk and getMessage report the
 * last drawing, isFinish whether setting or checking is done.
 */
public class PatternHelper {

    private static final String KEY_PATTERN = "pattern_locker";
    private static final int MIN_POINT_COUNT = 4;

    private String firstPattern;
    private String message;
    private boolean isOk;
    private boolean isFinish;

    public boolean isSetPattern() {
        return !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(KEY_PATTERN));
    }

    public static void resetPattern() {
        SharedPreferencesUtil.getInstance().saveString(KEY_PATTERN, null);
    }

    /**
     * First drawing: remembered when it joins at least 4 points. Second drawing: saved when equal
     * to the first, otherwise setting starts over.
     */
    public void validateForSetting(List<Integer> pattern) {
        isOk = false;
        if (pattern == null || pattern.size() < MIN_POINT_COUNT) {
            message = "至少连接" + MIN_POINT_COUNT + "个点，请重新绘制";
            return;
        }
        String value = toValue(pattern);
        if (firstPattern == null) {
            firstPattern = value;
            message = "请再次绘制解锁图案";
            isOk = true;
        } else if (firstPattern.equals(value)) {
            SharedPreferencesUtil.getInstance().saveString(KEY_PATTERN, value);
            message = "设置成功";
            isOk = true;
            isFinish = true;
        } else {
            firstPattern = null;
            message = "与上次绘制不一致，请重新绘制";
        }
    }

    public void validateForChecking(List<Integer> pattern) {
        isOk = pattern != null
                && toValue(pattern).equals(SharedPreferencesUtil.getInstance().getString(KEY_PATTERN));
        if (isOk) {
            message = "图案正确";
            isFinish = true;
        } else {
            message = "图案错误，请重新绘制";
        }
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public String getMessage() {
        return message;
    }

    private static String toValue(List<Integer> pattern) {
        return ShaUtils.shaEncrypt(pattern.toString());
    }
}
