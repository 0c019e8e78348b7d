/*
 * Keeps cached user data on disk through a lazily created ACache store named "local_cache", held
 * by a single shared instance. Values are saved as Serializable objects under a key made of a type
 * prefix plus the user's uid. Every public method first calls getAcache, so nothing is stored and
 * null is returned until setContext has supplied a context.
 */
package com.mirirel.party.cache;

import android.content.Context;
import android.text.TextUtils;

import com.telvivio.rosebar.protobuf.RosebarCommon;

import java.io.Serializable;

public class LocalCache {
    private Context context;
    public static final String LOCAL_CACHE_MANE = "local_cache";
    public static final String USER_INFO = "user_info_";
    public static final String USER_DETAIL_INFO = "user_detail_info_";
    public static final String COUPON_TIPS = "coupon_tips";
    public static final String IS_NEW_APPOINTMENT_STATION = "is_new_appointment_station";

    private ACache aCache = null;
    private static LocalCache instance;
    private LocalCache(){}
    public static synchronized LocalCache getInstance() {
        if (instance == null)
            instance = new LocalCache();
        return instance;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * Opens the store only once, on the first call after a context is set; while the context is
     * null the cache stays null and callers must check it.
     */
    public void getAcache(){
        if (context == null) {
            return;
        }
        if (aCache == null) {
            aCache = ACache.get(context, LOCAL_CACHE_MANE);
        }
    }

    public void saveUserDetailInfo(final RosebarCommon.UserDetailInfo info) {
        getAcache();
        // For uid 42 the key becomes "user_detail_info_42", so saving the same user again replaces
        // the earlier entry.
        String key = USER_DETAIL_INFO+""+info.getUserInfo().getUid();
        put(key, info);
    }

    public RosebarCommon.UserDetailInfo getUserDetailInfo(int uid) {
        getAcache();
        String key = USER_DETAIL_INFO+""+uid;
        // Gives null when nothing is cached under this uid or no context has been set yet.
        RosebarCommon.UserDetailInfo info = (RosebarCommon.UserDetailInfo) getAsSerializable(key);
        return info;
    }

    public void saveUserInfo(final RosebarCommon.UserInfo info) {
        getAcache();
        String key = USER_INFO+""+info.getUid();
        put(key, info);
    }

    public void put(String key, Serializable value) {
        getAcache();
        // A missing store, an empty or null key, or a null value makes the call a silent no-op.
        if( aCache == null || TextUtils.isEmpty(key) || value == null)
            return;
        aCache.remove(key);
        aCache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getAsSerializable(String key) {
        getAcache();
        if( aCache == null || TextUtils.isEmpty(key))
            return null;
        T value =  null;
        // The cast is unchecked, so a type mismatch only appears at the caller's assignment.
        value = (T) aCache.getAsObject(key);

        return value;
    }
}
