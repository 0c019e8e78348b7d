/*
 * Keeps the signed-in user's state for the whole process in one lazily created instance: profile,
 * token, session id, recent phone numbers and looked-up profiles of other users. Profile, token
 * and phone list are written through to LocalCache and restored from it on first read, with the
 * profile stored as protobuf JSON. initData calls setContext, then getLoginUserId, then
 * getUserToken. That order matters because restoring the profile hands the stored context to
 * MessageCache and the uid to MessageApi, and restoring the token hands it to MessageApi.
 */
package com.mirirel.party.cache;

import android.content.Context;
import android.text.TextUtils;

import com.telvivio.messagelibs.MessageApi;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.googlecode.protobuf.format.JsonFormat;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserCache {
    /**
     * Returned by getLoginUserId when no profile is in memory and none can be parsed from storage.
     */
    public static final int USERID_ERROR = 0;
    /**
     * Key prefix for userAtNotifyMap, so uid 42 is stored under "user_42".
     */
    public static final String AT_NOTIFY_USER_BUFF = "user_";
    private static UserCache instance;
    private RosebarCommon.UserDetailInfo loginUserInfo;
    private String userToken;
    private Map<Integer, RosebarCommon.UserInfo> userInfoMap = new ConcurrentHashMap<>();
    private Map<String, Integer> userAtNotifyMap = new ConcurrentHashMap<>();
    private Map<Integer, RosebarCommon.UserDetailInfo> userDetailInfoMap = new ConcurrentHashMap<>();
    private int sessionId;


    private Context context;
    private ArrayList<String> phoneList = new ArrayList<>();

    private UserCache() {

    }

    public static UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public int getLoginUserId() {
        if (loginUserInfo != null) {
            return loginUserInfo.getUserInfo().getUid();
        }

        // Falls back to the stored JSON; getLoginUserInfo already assigns the field itself.
        loginUserInfo = getLoginUserInfo();
        if (loginUserInfo != null) {
            return loginUserInfo.getUserInfo().getUid();
        }
        return USERID_ERROR;
    }

    public void setContext(Context ctx) {
        context = ctx;
        phoneList = (ArrayList<String>) LocalCache.getInstance().getAsSerializable("phone_list");
        // Nothing stored under "phone_list" yields null, which is replaced by an empty list so add
        // and remove never see null.
        if (phoneList == null) {
            phoneList = new ArrayList<>();
        }

    }

    public void setUserToken(String token) {
        userToken = token;
        //保存到sp
        LocalCache.getInstance().put("token", token);

    }

    public String getUserToken() {

        // Only a read with no token in memory loads from storage and passes the result to
        // MessageApi. setUserToken alone never reaches MessageApi.
        if (userToken == null) {
            userToken = (String) LocalCache.getInstance().getAsSerializable("token");
            //设置caches唯一id
            MessageApi.getInstance().setToken(userToken);
            return userToken;
        } else {
            return userToken;
        }
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Persists an empty token and profile so later reads find nothing. phoneList, userAtNotifyMap,
     * sessionId and userPlatformInfo are left as they are.
     */
    public void exitUser(Context ctx) {
        userInfoMap.clear();
        userDetailInfoMap.clear();
        setUserToken("");
        setLoginUserInfo(null);
    }

    public void initData(Context ctx) {

        setContext(ctx);
        getLoginUserId();

        // 获取消息缓存的唯一值
        getUserToken();

    }

    public void setUserAtNotify(int uid, int value) {

        String userKey = AT_NOTIFY_USER_BUFF + uid;
        userAtNotifyMap.remove(userKey);
        userAtNotifyMap.put(userKey, value);
    }

    public RosebarCommon.UserDetailInfo getLoginUserInfo() {
        if (loginUserInfo != null) {
            return loginUserInfo;
        }
        String jsonString = (String) LocalCache.getInstance().getAsSerializable("login_user_info");
        // Covers both a missing value and the empty string written by setLoginUserInfo(null); the
        // field stays null.
        if (TextUtils.isEmpty(jsonString)) {
            return loginUserInfo;
        }
        try {
            RosebarCommon.UserDetailInfo.Builder UserInfoBuilder = RosebarCommon.UserDetailInfo.newBuilder();
            JsonFormat.merge(jsonString, UserInfoBuilder);
            loginUserInfo = UserInfoBuilder.build();
            // Uses the context from setContext, so that must have run first. These two calls
            // happen only when a profile is parsed from storage, not in setLoginUserInfo.
            MessageCache.getInstant().initData(context);
            MessageApi.getInstance().setUid(loginUserInfo.getUserInfo().getUid());

        } catch (JsonFormat.ParseException e) {
            // On bad JSON the field stays null, so the next call parses the stored string again.
            e.printStackTrace();
        }


        return loginUserInfo;
    }

    public void setLoginUserInfo(RosebarCommon.UserDetailInfo userInfo) {

        loginUserInfo = userInfo;


        if (loginUserInfo != null) {
            String jsonString = JsonFormat.printToString(loginUserInfo);
            LocalCache.getInstance().put("login_user_info", jsonString);
        } else {

            LocalCache.getInstance().put("login_user_info", "");
        }

    }


    public RosebarCommon.UserInfo getUserInfo(int uid) {
        // The signed-in user is answered from loginUserInfo, which getLoginUserId may first
        // restore. Any other uid is a map lookup, null if never added.
        if (uid == UserCache.getInstance().getLoginUserId() && loginUserInfo != null) {
            return loginUserInfo.getUserInfo();
        }

        return userInfoMap.get(uid);
    }

    public void addUserInfo(RosebarCommon.UserInfo info) {
        userInfoMap.put(info.getUid(), info);
    }

    public int getSessionId() {
        return sessionId;
    }

    public void addPhone(String phone) {
        // Moves an existing number to the front: ["a","b"] plus "b" gives ["b","a"]. The whole
        // list is saved each time.
        if (phoneList.contains(phone)) {
            phoneList.remove(phone);
        }
        phoneList.add(0, phone);
        LocalCache.getInstance().put("phone_list", phoneList);

    }

    public void removePhone(String phone) {
        phoneList.remove(phone);
        LocalCache.getInstance().put("phone_list", phoneList);
    }

    public ArrayList<String> getPhone() {
        // The live list is returned; changes made through it are saved only at the next addPhone
        // or removePhone.
        return phoneList;
    }


    /**
     * Held only in memory: not persisted and not cleared by exitUser.
     */
    private RosebarLogin.UserPlatformInfo userPlatformInfo;

    public RosebarLogin.UserPlatformInfo getUserPlatformInfo() {
        return userPlatformInfo;
    }

    public void setUserPlatformInfo(RosebarLogin.UserPlatformInfo userPlatformInfo) {
        this.userPlatformInfo = userPlatformInfo;
    }


}
