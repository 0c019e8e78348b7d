/*
 * Static helpers shared across the app's screens: unit and colour conversion, toasts that show
 * only while the app is in front, navigation to activities or router paths, chat-message ordering
 * and preview text, span building for notification text with clickable links, payment and share
 * hand-offs to SDKs, cookie handling for web views, logout teardown, new-message sound and
 * vibration, and an HTTP client factory. The class keeps no instance state. The only mutable
 * shared state is the static lastNoticeTime timestamp that throttles showMessageNotice. Several
 * helpers report through showToast, which depends on isRunningForeground, so their toasts are
 * silently dropped whenever the app's package is not on top.
 */
package com.mirirel.party.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;
import cn.droidlover.xdroidmvp.log.XLog;

import com.alipay.sdk.app.PayTask;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.MessageApi;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.model.SendPacketCallBack;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.RouteCallback;
import com.chenenyu.router.RouteResult;
import com.chenenyu.router.Router;
import com.mirirel.party.R;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.ui.login.LoginActivity;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.mirirel.party.ui.main.AuthenticationActivity;
import com.mirirel.party.ui.main.UserInfoActivity;
import com.mirirel.party.ui.main.WebViewActivity;
import com.mirirel.party.ui.message.CustomerMessageActivity;
import com.mirirel.party.ui.message.MessageActivity;
import com.mirirel.party.widget.MessageClickableSpan;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.peng.one.push.OnePush;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import pub.devrel.easypermissions.EasyPermissions;

public class CommonUtils {

    /**
     * Returns 0 for a null context. On Android M and later the colour is resolved against the
     * context's theme; earlier versions use the theme-less overload.
     */
    public static int getColor(Context context, int colorRes) {
        if (context == null) return 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(colorRes, context.getTheme());
        }
        return context.getResources().getColor(colorRes);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(float dpValue, Context context) {
        // With no context the dp value is only truncated, as if the density were 1. Otherwise
        // adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        if (null == context) return (int) dpValue;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 路由跳转，使用默认requestCode
     */
    public static void jumpRouter(String url, Context context) {
        // requestCode 0 is the default passed on to the Router branch.
        jumpRouter(url, context, 0);
    }

    /**
     * 根据url，本地跳转，支持状态码requestCode
     */
    public static void jumpRouter(String url, final Context context, int requestCode) {
        // An empty or null url does nothing. Any url starting with "http", which includes https,
        // opens in WebViewActivity under the web_url extra; anything else goes to the Router as an
        // in-app path.
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("http")) {
            //网页跳转
            Intent mIntent = new Intent(context, WebViewActivity.class);
            mIntent.putExtra("web_url", url);
            context.startActivity(mIntent);
        } else {
            //应用内部跳转
            Router.build(url)
                    .requestCode(requestCode)
                    .go(context, new RouteCallback() {
                        @Override
                        public void callback(RouteResult routeResult, Uri uri, String s) {
                            // Any route outcome other than SUCCEED shows the upgrade toast, so a
                            // path that this build does not know fails softly instead of throwing.
                            if (routeResult != RouteResult.SUCCEED) {
                                showToast(context, "该版本暂不支持该跳转,请升级版本");
                            }
                        }
                    });
        }

    }

    /**
     * 显示Toast提示
     */
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast提示，可设置显示时间
     */
    public static void showToast(Context context, String text, int DURATION) {
        // Skips silently when the context is null or the app is not in front, so calls made from
        // background work never produce a toast. Null or empty text also shows nothing.
        if (context == null || !CommonUtils.isRunningForeground(context)) return;
        if (null != text && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, DURATION).show();
        }
    }

    /**
     * 显示Toast提示
     */
    public static void showToast(Context context, int textId, int DURATION) {
        // The context must be non-null here, because the resource lookup runs before the
        // delegate's null check.
        String text = context.getResources().getString(textId);
        showToast(context, text, DURATION);
    }

    /**
     * Compares the package of the top activity in the most recent task with the package that
     * contains RoseBarApplication. Any exception gives false, including the
     * IndexOutOfBoundsException from get(0) on an empty task list.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName)
                    && currentPackageName.equals(RoseBarApplication.class.getPackage().getName())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static int getScreenHeight(Context context) {
        // Reads the default display's metrics through WindowManager, whereas getScreenWidth reads
        // the resources' DisplayMetrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据语音时长计算显示宽度(dp)
     */
    private static int getAudioWidth(int iAudioTime, Context context) {
        // Widths in dp come from a table for durations up to 9, then grow linearly: 10 gives
        // 10*2+270 = 290. A duration of 2 or less, including 0 or a negative value, gets the 144
        // minimum.
        if (iAudioTime <= 2) return 144;
        if (iAudioTime == 3) return 160;
        if (iAudioTime == 4) return 186;
        if (iAudioTime == 5) return 200;
        if (iAudioTime == 6) return 220;
        if (iAudioTime == 7) return 234;
        if (iAudioTime == 8) return 252;
        if (iAudioTime == 9) return 264;
        return iAudioTime * 2 + 270;
    }

    public static int getAudioPxSize(int iAudioTime, Context context) {
        // Halves the table value before converting it to pixels. Every table value and every
        // 2n+270 is even, so the integer division is exact: a duration of 3 gives 160/2 = 80dp,
        // which is 160.5 truncated to 160px at density 2.
        return CommonUtils.dip2px(getAudioWidth(iAudioTime, context) / 2, context);
    }

    public static String getIMEI(Context mContext) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" if the lookup throws or the platform reports no id.
            if (tm.getDeviceId() != null) deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Passing true asks for transient focus on the music stream with no listener, which pauses
     * other players; passing false abandons focus held for the null listener. Returns true only
     * when the platform answers AUDIOFOCUS_REQUEST_GRANTED.
     */
    public static boolean controlBackgroudVoice(Context context, boolean bRequestAudioFocus) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bRequestAudioFocus) {
            // 请求获得短暂焦点，并停止其它音乐播放
            int iControlRet = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == iControlRet) {
                return true;
            }
        } else {
            int iControlRet = am.abandonAudioFocus(null);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == iControlRet) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the decor view's window token, so the keyboard hides no matter which view in the
     * activity has focus.
     */
    public static void hideInputMethod(Activity ctn) {
        InputMethodManager imm = (InputMethodManager) ctn
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(ctn.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Treats null as 0. Null vs null, null vs 0 and 0 vs null are all equal, while null vs 5 is
     * not. Two non-null values are compared with equals, by value rather than by reference.
     */
    public static boolean equal(Integer int1, Integer int2) {

        if (int1 == null && int2 == null) {
            return true;
        } else if (int1 == null && int2 != null) {
            if (int2.equals(new Integer(0))) {
                return true;
            } else {
                return false;
            }
        } else if (int1 != null && int2 == null) {
            if (int1.equals(new Integer(0))) {
                return true;
            } else {
                return false;
            }
        } else {
            if (int1.equals(int2)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * API 11 and later use ClipData with the label "data"; older versions use the legacy setText.
     * The confirmation goes through showToast, so it appears only while the app is in front.
     */
    public static void copyContentToClipborad(Context ctn, String content) {

        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) ctn.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        if (Build.VERSION.SDK_INT >= 11) {
            ClipData mClipData = ClipData.newPlainText("data", content);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
        } else {
            cm.setText(content);
        }
        showToast(ctn, "已经复制到剪切板");
    }


    /**
     * Sorts in place, oldest createTime first, by subtracting the two int times.
     * sortSearchMessages negates the same difference to put the newest first.
     */
    public static void sortMessages(List<MessagesInfo> messagesInfos) {
        Collections.sort(messagesInfos, new Comparator<MessagesInfo>() {
            public int compare(MessagesInfo info0, MessagesInfo info1) {
                int result = info0.getCreateTime() - info1.getCreateTime();
                return result;
            }
        });
    }

    public static String getLastContactContent(MessagesInfo messagesInfo, Context context) {
        // 根据消息类型生成最近会话的显示内容
        String showContent = "";
        // Show types 0, 1 and 5 are rendered by content type. Type 1 and unknown types give the
        // raw string; 2, 3, 4 and 6 give bracketed placeholders; 5 gives an empty string. Show
        // types 2 and 3 have their own placeholders. Any other show type leaves the empty string.
        if (CommonUtil.equal(messagesInfo.getMsgInfo().getMsgShowType(), 0)
                || CommonUtil.equal(messagesInfo.getMsgInfo().getMsgShowType(), 1)
                || CommonUtil.equal(messagesInfo.getMsgInfo().getMsgShowType(), 5)) {

            if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 1)) {
                showContent = messagesInfo.getMsgContentInfo().getStringContent();
            } else if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 2)) {
                showContent = "[图片]";
            } else if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 3)) {
                showContent = "[语音]";
            } else if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 4)) {
                showContent = "[红包]";
            } else if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 6)) {
                showContent = "[位置]";
            } else if (CommonUtil.equal(messagesInfo.getMsgContentInfo().getMsgContentType(), 5)) {
                showContent = "";
            } else {
                showContent = messagesInfo.getMsgContentInfo().getStringContent();
            }
        } else if (CommonUtil.equal(messagesInfo.getMsgInfo().getMsgShowType(), 2)) {
            showContent = "[系统通知]";
        } else if (CommonUtil.equal(messagesInfo.getMsgInfo().getMsgShowType(), 3)) {
            showContent = "[阅后即焚]";
        }
        return showContent;
    }

    /**
     * Returns the variant addressed to the logged-in user when any AppointUserSystemNotifyInfo
     * lists that uid, taking the first match in list order. Otherwise it returns the variant meant
     * for everyone else.
     */
    public static AoelailiaoMessage.ReplaceMsgInfo getShowReplaceInfo(AoelailiaoMessage.SystemNotifyInfo systemNotifyInfo) {
        if (systemNotifyInfo.getAppointUserSystemNotifyInfosList() != null) {
            List<AoelailiaoMessage.AppointUserSystemNotifyInfo> userSystemNotifyInfos = systemNotifyInfo.getAppointUserSystemNotifyInfosList();
            for (AoelailiaoMessage.AppointUserSystemNotifyInfo userSystemNotifyInfo : userSystemNotifyInfos) {
                if (isInReceive(userSystemNotifyInfo.getUserIdsList(), UserCache.getInstance().getLoginUserId())) {
                    return userSystemNotifyInfo.getAppointUserNotifyInfo();
                }
            }
        }
        return systemNotifyInfo.getOtherUserNotifyInfo();
    }

    public static boolean isInReceive(List<Integer> receiveList, int uid) {
        // A linear scan using the null-as-zero comparison from CommonUtil. An empty list gives
        // false.
        for (Integer id : receiveList) {
            if (CommonUtil.equal(id, uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ReplaceMsgInfo 转 SpannableStringBuilder
     */
    public static SpannableStringBuilder getReplaceMsgContent(AoelailiaoMessage.ReplaceMsgInfo replaceMsgInfo, Context context) {
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();

        // msgText holds one spileText marker per replace item, and each marker is swapped in order
        // for that item's showContent, styled as a MessageClickableSpan pointing at the item's
        // jumpUrl. For example, msgText "A#B#C" with spileText "#" and items X and Y gives "A", X,
        // "B", Y, then the leftover "C".
        String spileMsgStr = replaceMsgInfo.getSpileText();
        String msgPyload = replaceMsgInfo.getMsgText();
        for (int i = 0; i < replaceMsgInfo.getReplaceMsgItemsList().size(); i++) {
            AoelailiaoMessage.ReplaceMsgItem replaceMsgItem = replaceMsgInfo.getReplaceMsgItemsList().get(i);
            if (replaceMsgItem != null) {
                SpannableString showContentsSpanableString = new SpannableString(replaceMsgItem.getShowContent());
                // Items without a colour use the link_text_color resource. A colour string goes
                // through Color.parseColor, which throws IllegalArgumentException on a format it
                // does not recognise.
                if (TextUtils.isEmpty(replaceMsgItem.getShowContentColor())) {
                    showContentsSpanableString.setSpan(new MessageClickableSpan(replaceMsgItem.getJumpUrl(), CommonUtils.getColor(context, R.color.link_text_color), context), 0, showContentsSpanableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    showContentsSpanableString.setSpan(new MessageClickableSpan(replaceMsgItem.getJumpUrl(), Color.parseColor(replaceMsgItem.getShowContentColor()), context), 0, showContentsSpanableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The text before the next marker is emitted, then the payload is cut just past
                // that marker, so the next item searches only the remainder.
                int indexOfS = msgPyload.indexOf(spileMsgStr);
                String strBegin = msgPyload.substring(0, indexOfS);
                msgPyload = msgPyload.substring(indexOfS + spileMsgStr.length());
                resultBuilder.append(strBegin).append(showContentsSpanableString);
            } else {
                // A null item stops substitution; the unconsumed payload, markers included, is
                // appended unchanged below.
                break;
            }
        }
        resultBuilder.append(msgPyload);
        return resultBuilder;
    }

    public static void sortSearchMessages(List<MessagesInfo> messagesInfos) {
        Collections.sort(messagesInfos, new Comparator<MessagesInfo>() {
            public int compare(MessagesInfo info0, MessagesInfo info1) {
                int result = info0.getCreateTime() - info1.getCreateTime();
                return -result;
            }
        });
    }

    /**
     * Replaces each URLSpan in the view's text with a MyURLSpan over the same range, so taps open
     * WebViewActivity instead of the default URL handling. Text that is not Spannable is left as
     * it is, though the LinkMovementMethod is still set.
     */
    public static void textHtmlClick(Context context, TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span copied from the original, not only URL spans, so other
            // styling in the text is lost as well.
            style.clearSpans();//should clear old spans
            for (URLSpan urlSpan : urlSpans) {
                XLog.i("lee", urlSpan.getURL());
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), context);
                // Offsets are read from the original Spannable, because the copy no longer has
                // spans. The characters are identical, so the ranges line up.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * Refuses, with a toast, a profile whose sex equals the logged-in user's sex. Otherwise it
     * opens UserInfoActivity with the uid and sex extras. The int overload skips this check and
     * passes only the uid.
     */
    public static void jumpToUser(Context context, RosebarCommon.UserInfo user) {
        if (UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex() == user.getSex()) {
            showToast(context, "不能查看同性");
        } else {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("uid", user.getUid());
            intent.putExtra("sex", user.getSex());
            context.startActivity(intent);
        }
    }

    /**
     * Like the other Context-based jump helpers, this adds no FLAG_ACTIVITY_NEW_TASK, so the
     * context should be an Activity.
     */
    public static void jumpToUser(Context context, int uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void jumpToLogin(Context context, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        // logout routes through here with an empty string when no phone is given.
        intent.putExtra("contract_phone", phone);
        context.startActivity(intent);
    }

    public static void jumpToLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static String getRandnum() {
        // A random type-4 UUID in its 36-character hyphenated form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Takes the last cached message of the conversation keyed by this message's toId. Its own
     * msgId is used when that is non-zero; a zero msgId falls back to its preMsgId. No cached
     * messages gives 0.
     */
    public static long getPreSeqNo(MessagesInfo messagesInfo) {
        List<MessagesInfo> messagesInfoList = MessageCache.getInstant().getMessages(messagesInfo.getToId());
        if (messagesInfoList == null || messagesInfoList.isEmpty()) {
            return 0;
        }
        MessagesInfo apreviousMessageInfo = messagesInfoList.get(messagesInfoList.size() - 1);
        if (apreviousMessageInfo.getMsgId() != 0) {
            return apreviousMessageInfo.getMsgId();
        } else {
            return apreviousMessageInfo.getPreMsgId();
        }
    }


    public static void refreshRecentContact(Context context) {
        // Posts a CommonEvent with code 1000 on the RxBus singleton.
        CommonEvent commonEvent = new CommonEvent(1000);
        RxBusImpl.get().post(commonEvent);
    }

    /**
     * 分转元
     */
    public static String getPrice(int price) {
        // Divides by 100.0 so the cents are not lost to integer division: 1999 becomes "19.99", 5
        // becomes "0.05", and -150 becomes "-1.50".
        double priceTmp = price / 100.0;
        return getNumberFormat(priceTmp, "#0.00");
    }

    /**
     * 格式化
     */
    public static String getNumberFormat(Object num, String format) {
        // DecimalFormat.format accepts Number values and throws IllegalArgumentException for other
        // objects. Its default rounding mode is HALF_EVEN.
        java.text.DecimalFormat df = new java.text.DecimalFormat(format);
        return df.format(num);
    }

    /**
     * 是否被选择
     */
    public static boolean isCitySelect(List<CityModel> selectedCityList, CityModel cityModel, int level) {
        // A null list or null candidate gives false. At level 1 the candidate is treated as a
        // province and matches any selected entry whose provinceCode equals its code. At any other
        // level it must equal a selected entry's own code. The candidate's code must be non-null.
        if (selectedCityList == null || cityModel == null) return false;
        boolean isCitySelect = false;
        for (CityModel m : selectedCityList) {
            if (level == 1) {
                if (cityModel.getCode().equals(m.getProvinceCode())) {
                    isCitySelect = true;
                    break;
                }
            } else {
                if (cityModel.getCode().equals(m.getCode())) {
                    isCitySelect = true;
                    break;
                }
            }
        }
        return isCitySelect;
    }

    public static void jumpToOpenVip(Context context) {
        context.startActivity(new Intent(context, OpenVipActivity.class));
    }

    public static void jumpToAuthentication(Context context) {
        context.startActivity(new Intent(context, AuthenticationActivity.class));
    }

    public static void JumpToMessage(Activity context, int uid) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * 微信支付
     */
    public static void sendWeixinPayInfo(Activity context, PayReq req) {
        // The API object is created with a null app id, and WX_ID is registered before sendReq so
        // the request is tied to this app. The PayReq is sent exactly as the caller built it.
        String WX_ID = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(WX_ID);
        api.sendReq(req);
    }

    /**
     * 大图
     */
    public static String getPhotoUrl(String url) {
        // Appends hd=1 with "&" when the url already has a query, otherwise starts one with "?":
        // "a.jpg" gives "a.jpg?hd=1" and "a.jpg?w=2" gives "a.jpg?w=2&hd=1". A null url throws.
        if (url.contains("?")) return url + "&hd=1";
        return url + "?hd=1";
    }

    public static String getPhotoThumbUrl(String url) {
        // Same query rule as getPhotoUrl, with thumb=1.
        if (url.contains("?")) return url + "&thumb=1";
        return url + "?thumb=1";
    }

    public static void logout(Context context) {
        logout(context, "");
    }

    public static void logout(Context context, String phone) {
        // The push-token call is issued before setToken("") and setUid(0), while MessageApi still
        // holds the logged-in session. Only after that are the user cache, message cache,
        // connection and user database cleared. The login screen is started next, and the stored
        // pattern is reset last.
        MessageApi.getInstance().setPushToken(OnePush.getDeviceToken(), 2, OnePush.getPushPlatFormCode());
        UserCache.getInstance().exitUser(context);
        MessageCache.getInstant().reset(context);
        MessageApi.getInstance().setToken("");
        MessageApi.getInstance().setUid(0);
        MessageApi.getInstance().disconnect();
        UserDbManager.getInstant().reset();
        CommonUtils.jumpToLogin(context, phone);

        PatternHelper.resetPattern();
    }

    public static void jumpToCustomer(BaseActivity activity) {
        // The waiting dialog is shown before the request. The callback then moves onto the UI
        // thread with runOnUiThread before it dismisses the dialog or starts an activity.
        activity.showWaitingDialog();
        MessageApi.getInstance().getActivityService().getMessageInfoManager().getOnlineCustomer(new SendPacketCallBack() {
            @Override
            public void onSendPacketCallBack(int i, String s, GeneratedMessageLite generatedMessageLite) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissDialog();
                        // Result 0 opens CustomerMessageActivity with the returned uid, and the
                        // cast assumes that a success answer is always this response type. Code
                        // 2009 and negative codes get fixed toasts; any other code shows the
                        // message string s that came with the callback.
                        if (i == 0) {
                            AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns res = (AoelailiaoMessage.ClientGetOnlineCustomerServicerUidAns) generatedMessageLite;
                            Intent intent = new Intent(activity, CustomerMessageActivity.class);
                            intent.putExtra("uid", res.getCustomerServicerUid());
                            activity.startActivity(intent);
                        } else if (i == 2009) {
                            activity.getvDelegate().toastShort("暂无在线客服，请稍后再试");
                        } else if (i < 0) {
                            activity.getvDelegate().toastShort("获取在线客服超时，请稍后再试");
                        } else {
                            activity.getvDelegate().toastShort(s);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a UMWeb link card with a title, a description and a thumbnail loaded from the image
     * URL. It then shares on the platform chosen by platformType 1 to 5. Any other value leaves
     * the type null, and that null is passed to setPlatform.
     */
    public static void share(BaseActivity activity, RosebarLogin.UserShareInfoAns res, int platformType) {
        if (res == null) {
            return;
        }
        UMImage image;
        image = new UMImage(activity, res.getImageUrl());//网络图片
        UMWeb web = new UMWeb(res.getJumpUrl());
        web.setTitle(res.getTitle());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(res.getDesc());//描述
        SHARE_MEDIA type = null;
        if (platformType == 1) {
            type = SHARE_MEDIA.WEIXIN;
        } else if (platformType == 2) {
            type = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platformType == 3) {
            type = SHARE_MEDIA.QQ;
        } else if (platformType == 4) {
            type = SHARE_MEDIA.SINA;
        } else if (platformType == 5) {
            type = SHARE_MEDIA.QZONE;
        }
        new ShareAction(activity).withText(res.getDesc())
                .setPlatform(type)
                .withMedia(web).share();
    }

    /**
     * From API 22 on, cookies are removed asynchronously with a null callback, and flush persists
     * the empty store. Older versions go through CookieSyncManager, which has to be created before
     * CookieManager is used there; the final sync writes the removal to storage.
     */
    public static void clearCookiesAndCache(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            XLog.d("Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            XLog.d("Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * 写入cookies
     */
    public static void synCookies(Context context, String url) {
        // Sets one cookie scoped to path / for the url. For uid 42 the cookie is
        // "activityid=42;path=/;". Below Lollipop an explicit CookieSyncManager sync is issued;
        // newer versions skip it.
        if (TextUtils.isEmpty(url)) {
            XLog.e("空网页链接");
            return;
        }
        String cookieString = "activityid=" + UserCache.getInstance().getLoginUserId() + ";path=/;";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookieString);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * A span that opens its url in WebViewActivity through the web_url extra, matching the http
     * branch of jumpRouter. It keeps the Context from textHtmlClick for as long as the span stays
     * in the text.
     */
    public static class MyURLSpan extends ClickableSpan {
        private String url;
        private Context context;

        MyURLSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            XLog.i("lee", url);
            Intent mIntent = new Intent(context, WebViewActivity.class);
            mIntent.putExtra("web_url", url);
            context.startActivity(mIntent);
        }
    }

    public static void updateMeida(String filePath, String title, Context context) {
        // 把文件插入到系统图库
        try {
            File file = new File(filePath);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /**
     * Returns, as dotted text, the first non-loopback IPv4 address in interface enumeration order;
     * IPv6 addresses are skipped. No match or a SocketException gives an empty string.
     */
    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {//获取第一个非lo地址
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends subStr after totalStr rather than searching for it inside totalStr, and styles only
     * subStr. The true flag makes the size count in dip, so ("Total ", "99", 20) gives "Total 99"
     * with "99" at 20dip.
     */
    public static SpannableStringBuilder getDiffTextSize(String totalStr, String subStr, int size) {
        SpannableStringBuilder resultSpan = new SpannableStringBuilder();
        resultSpan.append(totalStr);
        SpannableString spItem = new SpannableString(subStr);
        spItem.setSpan(new AbsoluteSizeSpan(size, true), 0, spItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.append(spItem);
        return resultSpan;
    }

    /**
     * Removes every whitespace character, including spaces, tabs and line breaks, so "a b\n"
     * becomes "ab". Null input gives an empty string, not null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Calls the generated class's static newBuilder by reflection, merges the JSON into that
     * builder with JsonFormat, and then builds. Any failure, such as malformed JSON or a class
     * without newBuilder, is logged and returns null, so callers must check the result.
     */
    public static <T extends Message> T converterJson2Pb(String jsonData, Class<T> clazz) {
        T result = null;
        try {

            Method newBuilder = clazz.getMethod("newBuilder");
            Message.Builder builder = (Message.Builder) newBuilder.invoke(null);
            JsonFormat.merge(jsonData, builder);
            result = (T) builder.build();
        } catch (Exception e) {
            XLog.e("converter message error :" + e.toString());
        }
        return result;
    }

    public static void sendEvent(Intent intent, Context context) {
    }

    /**
     * Adapts a javax SSLContext to the Apache SSLSocketFactory type that the scheme registry
     * expects. Both createSocket overloads delegate to the context's socket factory.
     */
    private static class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Created per instance. SSLContext.getInstance can throw NoSuchAlgorithmException, which
         * is why the constructor declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        /**
         * Layers TLS over an already-connected socket for the given host and port.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

    }

    /**
     * Generates and returns a DefaultHttpClient using TLS with the platform's
     * default certificate and hostname validation.
     *
     * @return A valid DefaultHttpClient
     */
    public static HttpClient getNewHttpClient() {
        // An empty KeyStore of the default type is loaded with nulls and passed to the factory's
        // superclass. Plain http on port 80 and https on port 443 share a
        // ThreadSafeClientConnManager, so one client can serve several threads. Requests default
        // to HTTP/1.1 with UTF-8 content. If any setup step throws, a DefaultHttpClient with its
        // stock settings is returned instead.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }


    public static final boolean isScreenLocked(Context ctn) {
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        KeyguardManager km = (KeyguardManager) ctn
                .getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Time in milliseconds of the last notice that actually played. It is static and is read and
     * written only in showMessageNotice.
     */
    private static long lastNoticeTime;
    /**
     * Throttle window in milliseconds.
     */
    private static int minNoticeInterval = 1000;

    public static void showMessageNotice(Context context) {
        long now = System.currentTimeMillis();
        long d = now - lastNoticeTime;

        // The call check runs first and returns without touching lastNoticeTime, so a notice
        // suppressed by a call does not start a throttle window. With notices at 0ms and 600ms the
        // second is dropped; one at 1100ms plays, because the window counts from 0.
        if (isInCall(context)) {
            XLog.i("正在通话中！");
            return;
        }
        // 1s以内的连续提示只响应一次
        if (d < minNoticeInterval) {
            XLog.i("1s內连续收到播放提示，不提示");
            return;
        }
        // The timestamp moves only once both checks pass. From here on a notice always vibrates;
        // only the sound also needs RINGER_MODE_NORMAL.
        lastNoticeTime = now;

        // 静音模式下不响铃
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            playRingtone(context);
        }

        vibrate2(context, 100);
    }

    /**
     * Only CALL_STATE_IDLE counts as not being in a call; offhook, ringing and any other value all
     * return true. The state is read again at each comparison.
     */
    private static boolean isInCall(Context context) {
        TelephonyManager tmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.getCallState();

        if (tmgr.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            XLog.d("call state idle...");
            return false;
        } else {
            if (tmgr.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                XLog.d("call state offhook...");
                return true;
            } else {
                if (tmgr.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                    XLog.d("call state ringing...");
                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    private static void vibrate2(Context context, long milliseconds) {
        // 震动提示
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Uses the single-duration overload; showMessageNotice passes 100ms.
        vibrator.vibrate(milliseconds);
    }

    private static void playRingtone(Context context) {
        // Plays the default notification sound once, resolved through the application context.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone rt = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        rt.play();
    }

    /**
     * Returns the named asset's text. A null context or name, a missing asset or a read error
     * gives null. Line breaks are not kept, because readStream joins lines without separators.
     */
    public static String getJson(Context context, String fileName) {
        if (null == context || null == fileName) {
            return null;
        }
        String json = fileName;

        InputStream is = null;

        try {
            is = context.getAssets().open(json);
            return readStream(is);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }

        return null;
    }

    /**
     * Decodes as UTF-8 and joins the lines with their terminators dropped, so "ab\ncd" comes back
     * as "abcd". On success it closes the reader and the stream itself; getJson's finally block
     * closes the stream again.
     */
    private static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            is.close();
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on the ThreadPoolManager pool rather
     * than on the caller's thread. The result map reaches the handler as a message with what 1001
     * and the map in obj, and the handler's looper decides which thread processes it.
     */
    public static void sendAliPayInfo(final Activity activity, final String payInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                android.os.Message msg = new android.os.Message();
                msg.what = 1001;//SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        ThreadPoolManager.getInstance().executeThread(payRunnable);
    }

    /**
     * Compares the fully qualified class name of the top activity in the most recent task with
     * className. A null context, an empty name or an empty task list gives false. Unlike
     * isRunningForeground, this matches one activity rather than the whole package.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (className.equals(componentInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拍照，没有相机权限时先申请权限
     */
    public static void takeCamera(Activity activity, int requestCode, String path) {
        String mPerm = android.Manifest.permission.CAMERA;
        if (EasyPermissions.hasPermissions(activity, mPerm)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if( Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName()+".fileProvider",
                        new File(path)));
            }
            activity.startActivityForResult(intent, requestCode);
        } else {
            List<String> perms = new ArrayList<>();
            perms.add(mPerm);
            EasyPermissions.requestPermissions(activity, "需要访问您的摄像头", 2001, mPerm);
        }
    }

    public static int getPriceCents(String price) {
        float money = 0;
        try {
            money = Float.valueOf(price);
        } catch (Exception e) {

        }
        // Unparseable or null input yields 0. The result is rounded to the nearest cent, so "12.5"
        // gives 1250.
        return Math.round(money * 100);
    }
}
