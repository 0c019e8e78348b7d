package com.mirirel.party.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.RxBusImpl;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide message cache. Recent contacts are keyed by contact id; messages and unread
 * messages are keyed by session id. Messages of type 5 go to customerMessages instead and never
 * enter messagesBySession. Contact changes refresh the UI through event 1000.
 */
public class MessageCache {
    private Context context;

    private Map<Integer,RecentContact> recentContactMap = new ConcurrentHashMap<>();

    // 每个会话的消息
    private Map<Integer,List<MessagesInfo>> messagesBySession = new ConcurrentHashMap<>();

    // 每个会话未读的消息
    private Map<Integer,List<MessagesInfo>> unreadMessagesBySession = new ConcurrentHashMap<>();

    private List<MessagesInfo> customerMessages = new ArrayList<>();
    private List<MessagesInfo> customerUnreadMessages = new CopyOnWriteArrayList<>();

    private List<RosebarSysMsg.NotifyClassMsgListInfo> notifyClassMsgListInfos = new ArrayList<>();
    /**
     * Running total adjusted on add, clear and remove. getUnreadCnt does not read it and
     * recomputes from the contacts instead.
     */
    private int unreadCount = 0;
    private static MessageCache instance;

    private String couponTips;
    private boolean newAppointmentStation;

    private MessageCache(){
        unreadCount = 0;
    }
    public void setContext(Context context){
        this.context = context;
    }

    public static synchronized MessageCache getInstant() {
        if (instance == null)
            instance = new MessageCache();
        return instance;
    }

    /**
     * Returns the live map, so callers' edits change the cache. The setter swaps the map wholesale
     * without recomputing unreadCount.
     */
    public Map<Integer,RecentContact> getHmRecentContact(){
        return recentContactMap;
    }

    public void setHmRecentContact(Map<Integer,RecentContact> hashMap){
        this.recentContactMap = hashMap;
    }

    // 获取所有的未读消息数
    public int getUnreadCnt(){
        int cnt = 0;
        // Sum of the contact counts and the server class counts, e.g. contacts at 2 and 3 plus one
        // class at 4 gives 9.
        cnt = getMessageUnreadCnt() + getServerUnreadCnt();
        return cnt;
    }

    public int getServerUnreadCnt(){
        int cnt = 0;
        for (RosebarSysMsg.NotifyClassMsgListInfo info : notifyClassMsgListInfos){
            cnt += info.getMsgClassNewMsgNum();
        }
        return cnt;
    }

    public int getMessageUnreadCnt(){
        int cnt = 0;
        for (int uid : recentContactMap.keySet()){
            RecentContact recentContactInfo =  recentContactMap.get(uid);
            cnt += recentContactInfo.getUnreadCnt();
        }
        return cnt;
    }

    public void removeRecentContact(int contactId){
        XLog.i("remove recent contact :" + contactId);
        RecentContact removeContact = recentContactMap.remove(contactId);
        UserDbManager.getInstant().deleteRecentContactContent(removeContact);
        if (removeContact != null){
            int unreadcnt = removeContact.getUnreadCnt();
            unreadCount  -= unreadcnt;
        }
    }

    public void updateRecentContact(){
        BusProvider.getBus().post(new CommonEvent(1000));
    }

    /**
     * Hands over the session's unread list and drops it. A second call returns null until new
     * unread messages arrive.
     */
    public List<MessagesInfo> getUnreadMessage(int sessionid){
        return unreadMessagesBySession.remove(sessionid);
    }

    /**
     * Hands over the unread customer-service messages and drops them, as getUnreadMessage does.
     */
    public List<MessagesInfo> getCustomerUnreadMessages(){
        List<MessagesInfo> unread = customerUnreadMessages;
        customerUnreadMessages = new CopyOnWriteArrayList<>();
        return unread;
    }

    /**
     * unreadCount grows by the incoming count before any merge, for every type. When merging,
     * counts add up: an existing 2 plus an incoming 3 stores 5. Type 5 contacts are not written to
     * the database here.
     */
    public void addRecentContact(RecentContact recentContact, boolean isUpdateUi){
        // 将最近联系人放入当前容器中
        // 计算未读消息数
        unreadCount += recentContact.getUnreadCnt();
        // For other types the incoming object replaces the cached one regardless of
        // lastMessageTime.
        if(recentContact.getRecentContactType() != 5) {
            if (recentContactMap.containsKey(recentContact.getContactId())) {
                // 更新最近联系人
                recentContact.setUnreadCnt(recentContact.getUnreadCnt() + recentContactMap.get(recentContact.getContactId()).getUnreadCnt());
                recentContactMap.remove(recentContact.getContactId());
                recentContactMap.put(recentContact.getContactId(), recentContact);
                UserDbManager.getInstant().updateRecentContact(recentContact);
            } else {
                recentContactMap.put(recentContact.getContactId(), recentContact);
                UserDbManager.getInstant().updateRecentContact(recentContact);
            }
        }else {
            // 查找已有的客服会话
            int customerId = -1;
            // If several type 5 contacts exist, the last one in map iteration order is used.
            for (int contactId : recentContactMap.keySet()){
                RecentContact contact = recentContactMap.get(contactId);
                if (contact.getRecentContactType() == 5){
                    customerId = contact.getContactId();
                }
            }
            if (customerId != -1){
                RecentContact existContact = recentContactMap.get(customerId);
                // The newer of the two by lastMessageTime keeps the summed count; on a tie the
                // incoming one wins. Either is stored under the incoming contact id.
                if (existContact.getLastMessageTime() > recentContact.getLastMessageTime()){
                    existContact.setUnreadCnt(existContact.getUnreadCnt() + recentContact.getUnreadCnt());
                    recentContactMap.remove(recentContact.getContactId());
                    recentContactMap.put(recentContact.getContactId(),existContact);
                }else {
                    recentContact.setUnreadCnt(existContact.getUnreadCnt() + recentContact.getUnreadCnt());
                    recentContactMap.remove(recentContact.getContactId());
                    recentContactMap.put(recentContact.getContactId(),recentContact);
                }

            }else {
                recentContactMap.put(recentContact.getContactId(), recentContact);
            }
        }
        // The refresh needs both a context and the caller's request. loadRecentContacts passes
        // false and posts once at the end.
        if(context != null && isUpdateUi){
            updateRecentContact();
        }
    }

    public RecentContact getRecentContact(int contactId){
        return recentContactMap.get(contactId);
    }

    public void addMessage(List<MessagesInfo> messagesInfos,boolean isReaded,boolean isCache){
        for (MessagesInfo info : messagesInfos){
            addMessage(info,isReaded,isCache);
        }
    }

    /**
     * The recent contact is updated first, and only when isCache is true. Messages are then
     * de-duplicated by msgUuid: type 5 into customerMessages, resorted each time; others into
     * their session list. A brand-new session list holds one message and is left unsorted.
     */
    public synchronized void addMessage(MessagesInfo messagesInfo,boolean isReaded,boolean isCache){
        // 将消息加入到内存缓存中
        // 将session数据存储在数据库中
        int sessionId = messagesInfo.getSessionId();
        if(isCache) {
            updateRecentContact(messagesInfo, isReaded);
        }

        if(messagesInfo.getIsGroup() == 5) {
            addMessageIfAbsent(customerMessages,messagesInfo);
            CommonUtils.sortMessages(customerMessages);
        }else {
            if (messagesBySession.containsKey(sessionId)) {
                List<MessagesInfo> messagesInfoList = messagesBySession.remove(sessionId);
                addMessageIfAbsent(messagesInfoList,messagesInfo);
                CommonUtils.sortMessages(messagesInfoList);
                messagesBySession.put(sessionId, messagesInfoList);
            } else {
                List<MessagesInfo> messagesInfoList = new ArrayList<>();
                addMessageIfAbsent(messagesInfoList,messagesInfo);
                messagesBySession.put(sessionId, messagesInfoList);
            }
        }
    }

    /**
     * Builds a contact snapshot whose unread count is 0 or 1. addRecentContact adds it to the
     * cached count, so each unread message raises it by one. Both branches use the session id as
     * contact id. This always requests a UI refresh.
     */
    public void updateRecentContact(MessagesInfo messagesInfo,boolean isReaded){
        RecentContact recentContact = new RecentContact();

        int sessionId = messagesInfo.getSessionId();
        recentContact.setRecentContactType(messagesInfo.getIsGroup());

        if( messagesInfo.getIsGroup() == 5) {
            recentContact.setContactId(sessionId);
        }else {
            recentContact.setContactId(sessionId);
        }

        recentContact.setLastMessageTime(messagesInfo.getCreateTime());
        recentContact.setLastMessageContent(CommonUtils.getLastContactContent(messagesInfo, context));
        if (isReaded) {
            recentContact.setUnreadCnt(0);
        } else {
            recentContact.setUnreadCnt(1);
            if( messagesInfo.getIsGroup() == 5) {
                customerUnreadMessages.add(messagesInfo);
            }else {
                if (unreadMessagesBySession.containsKey(sessionId)) {
                    unreadMessagesBySession.get(sessionId).add(messagesInfo);
                } else {
                    List<MessagesInfo> messagesInfoList = new ArrayList<>();
                    messagesInfoList.add(messagesInfo);
                    unreadMessagesBySession.put(sessionId, messagesInfoList);
                }
            }
        }
        addRecentContact(recentContact,true);
    }

    public List<MessagesInfo> getMessages(int sessionId){
        return messagesBySession.get(sessionId);
    }

    /**
     * Returns the count that was cleared, or 0 when the session has no contact. When a contact
     * exists it is saved and event 1000 is posted, even if its count was already 0.
     */
    public  int clearUnreadCnt(int sessionid){
        if(recentContactMap.get(sessionid)==null){
            return 0;
        }
        int cnt = recentContactMap.get(sessionid).getUnreadCnt();
        recentContactMap.get(sessionid).setUnreadCnt(0);
        UserDbManager.getInstant().updateRecentContact(recentContactMap.get(sessionid));
        unreadCount = unreadCount - cnt;
        updateRecentContact();
        return cnt;
    }

    /**
     * Duplicates are judged by msgUuid alone, and the incoming uuid must be non-null. Each call
     * scans the whole list.
     */
    private void addMessageIfAbsent(List<MessagesInfo> existList,MessagesInfo messagesInfo){
        if (existList == null){
            existList = new ArrayList<>();
        }
        boolean ishave = false;
        for (int index = 0; index < existList.size(); index++){
            MessagesInfo info = existList.get(index);
            if (messagesInfo.getMsgUuid().equals(info.getMsgUuid())) {
                ishave = true;
            }
        }
        if (!ishave){
            existList.add(messagesInfo);
        }
    }

    public List<RecentContact> getContacts(){
        List<RecentContact> messagesInfos = new ArrayList<>();
        for (int key : recentContactMap.keySet()){
            messagesInfos.add(recentContactMap.get(key));
        }
        return messagesInfos;
    }

    /**
     * Contacts load first. The coupon text is restored through setCouponTips, which ignores empty
     * text: after clearCouponTips stored "", couponTips stays null. The appointment flag defaults
     * to true when never stored. Setting it writes it back and posts event 1024.
     */
    public void initData(Context context){
        loadRecentContacts();
        Object customerCouponObject = LocalCache.getInstance().getAsSerializable(LocalCache.COUPON_TIPS);
        setCouponTips(customerCouponObject == null ? null: (String) customerCouponObject);
        setNewAppointmentStation(SharedPreferencesUtil.getInstance().getBoolean(LocalCache.IS_NEW_APPOINTMENT_STATION, true));

    }

    private void loadRecentContacts(){
        List<RecentContact> recentContactList = UserDbManager.getInstant().getRecentContacts();
        if(recentContactList == null || recentContactList.isEmpty()){
            return;
        }
        for (RecentContact contact : recentContactList){
            addRecentContact(contact,false);
        }
        if(context != null) {
            updateRecentContact();
        }
    }

    public void upateMessageContent(MessagesInfo messagesInfo){
        UserDbManager.getInstant().updateMessageContent(messagesInfo);
        List<MessagesInfo> infos ;
        if (messagesInfo.getIsGroup() == 5){
            infos =  customerMessages;
        }else {
            infos = messagesBySession.get(messagesInfo.getToId());
        }
        for (int index = 0; index < infos.size() ; index++){
            MessagesInfo info = infos.get(index);
            if (TextUtils.equals(info.getMsgUuid(), messagesInfo.getMsgUuid())){
                info.setMsgInfo(messagesInfo.getMsgInfo());
            }
        }

    }

    /**
     * The new send time and status 101 go both to the database and to the cached copy with the
     * same uuid, which also takes the passed content. For types other than 5, a cached list keyed
     * by toId must exist.
     */
    public void updataMessage(MessagesInfo messagesInfo,int sendTime){
        messagesInfo.setCreateTime(sendTime);
        UserDbManager.getInstant().updateMessageSeq(messagesInfo);
        messagesInfo.setStatus(101);
        UserDbManager.getInstant().updateMessageStatus(messagesInfo);
        List<MessagesInfo> messagesInfos;
        if (messagesInfo.getIsGroup() == 5){
            messagesInfos = customerMessages;
        }else {
            messagesInfos = messagesBySession.get(messagesInfo.getToId());
        }
        for (int index = 0; index < messagesInfos.size(); index++){
            MessagesInfo info = messagesInfos.get(index);
            if (info.getMsgUuid().equals(messagesInfo.getMsgUuid())){
                messagesInfos.get(index).setCreateTime(sendTime);
                messagesInfos.get(index).setMsgInfo(messagesInfo.getMsgInfo());
                messagesInfos.get(index).setStatus(101);
            }
        }
    }

    /**
     * Only the status is copied. Unlike the overload above, this returns quietly when toId has no
     * cached list.
     */
    public void updataMessage(MessagesInfo messagesInfo){
        List<MessagesInfo> list =  messagesBySession.get(messagesInfo.getToId());
        if (list == null){
            return;
        }
        for (int index = 0; index < list.size(); index++){
            MessagesInfo info = list.get(index);
                if (TextUtils.equals(info.getMsgUuid(), messagesInfo.getMsgUuid())){
                    list.get(index).setStatus(messagesInfo.getStatus());
                }
        }
    }

    /**
     * Clears every message and contact container, the system message classes and the coupon
     * text, then posts 1000 and 1022.
     */
    public void reset(Context context){
        recentContactMap.clear();
        notifyClassMsgListInfos.clear();
        messagesBySession.clear();
        unreadMessagesBySession.clear();
        customerMessages.clear();
        customerUnreadMessages.clear();
        unreadCount = 0;
        updateRecentContact();
        clearCouponTips();
    }

    /**
     * The session must have a cached message list. A matching unread entry is replaced by the
     * passed object at the same position.
     */
    public void changeUploadState(MessagesInfo messagesInfo){
        List<MessagesInfo> messagesInfos = messagesBySession.get(messagesInfo.getSessionId());
        for (int index = 0; index < messagesInfos.size(); index++){
            MessagesInfo info = messagesInfos.get(index);
            if (info.getMsgUuid().equals(messagesInfo.getMsgUuid())){
                info.setStatus(messagesInfo.getStatus());
                UserDbManager.getInstant().updateMessageStatus(messagesInfo);
            }
        }
        List<MessagesInfo> unreadMessage = unreadMessagesBySession.get(messagesInfo.getSessionId());
        if (unreadMessage != null) {
            for (int index = 0; index < unreadMessage.size(); index++) {
                MessagesInfo info = unreadMessage.get(index);
                if (info.getMsgUuid().equals(messagesInfo.getMsgUuid())) {
                    // Removing and then inserting at the same index keeps the list size, so the
                    // loop index stays valid.
                    unreadMessage.remove(index);
                    unreadMessage.add(index, messagesInfo);
                }
            }
        }
    }

    public MessagesInfo getChangeMessage(String uuid,int sessionId,int type){
        List<MessagesInfo> messagesInfos;
        if (type == 5){
            messagesInfos = customerMessages;
        }else {
            messagesInfos = getMessages(sessionId);
        }
        if (messagesInfos == null || messagesInfos.isEmpty()){
            return null;
        }
        for (int index =0 ; index < messagesInfos.size(); index++) {
            if (uuid.equals(messagesInfos.get(index).getMsgUuid())) {
                return messagesInfos.get(index);
            }
        }
        return null;
    }

    /**
     * Trims the passed list, not the cache. Every message whose uuid is already cached for the
     * session is removed. E.g. cached {a, b} and incoming {b, c} leaves {c}. The inner loop runs
     * backwards so removals do not shift unvisited entries.
     */
    public void removeExitMessage(List<MessagesInfo> messagesInfos,int sessionId){
        List<MessagesInfo> messagesInfoList = messagesBySession.get(sessionId);
        if (messagesInfoList == null){
            return;
        }
        if (messagesInfos == null || messagesInfos.isEmpty()){
            return;
        }
        for (int index = 0; index < messagesInfoList.size(); index++) {
            for (int index1 = messagesInfos.size() - 1; index1 >= 0; index1 --) {
                MessagesInfo info1 = messagesInfos.get(index1);
                MessagesInfo info = messagesInfoList.get(index);
                if (info1.getMsgUuid().equals(info.getMsgUuid())) {
                    messagesInfos.remove(index1);
                }
            }
        }
    }

    public void removeExitCustomerMessage(List<MessagesInfo> messagesInfos){
        if (messagesInfos == null || messagesInfos.isEmpty()){
            return;
        }
        for (int index = 0; index < customerMessages.size(); index++) {
            for (int index1 = messagesInfos.size() - 1; index1 >= 0; index1 --) {
                MessagesInfo info = messagesInfos.get(index1);
                MessagesInfo messagesInfo = customerMessages.get(index);
                if (info.getMsgUuid().equals(messagesInfo.getMsgUuid())) {
                    messagesInfos.remove(index1);
                }
            }
        }
    }

    public void removeMessageInfo(RecentContact recentContact){
        messagesBySession.remove(recentContact.getContactId());
        UserDbManager.getInstant().deleteMessage(recentContact.getContactId(), recentContact.getRecentContactType());
    }

    public void removeMessageInfo(MessagesInfo messagesInfo){
        List<MessagesInfo> messagesInfos = messagesBySession.get(messagesInfo.getSessionId());
        MessagesInfo removeMessage = null;
        // If a uuid repeats, the last match is removed. The database delete runs whether or not a
        // cached copy was found.
        for (MessagesInfo msg : messagesInfos){
            if (msg.getMsgUuid().equals(messagesInfo.getMsgUuid())){
                removeMessage = msg;
            }
        }
        if (removeMessage != null){
            messagesInfos.remove(removeMessage);
        }
        // 同时删除数据库中的消息
        UserDbManager.getInstant().deleteMessage(messagesInfo);
    }

    public void removeCustomerMessageInfo(MessagesInfo messagesInfo){
        List<MessagesInfo> messagesInfos = customerMessages;
        MessagesInfo removeMessage = null;
        for (MessagesInfo msg : messagesInfos){
            if (msg.getMsgUuid().equals(messagesInfo.getMsgUuid())){
                removeMessage = msg;
            }
        }
        if (removeMessage != null){
            messagesInfos.remove(removeMessage);
        }
        // 同时删除数据库中的消息
        UserDbManager.getInstant().deleteMessage(messagesInfo);
    }

    /**
     * Drops messages first, in memory and in the database, then the contact. Event 1000 is posted
     * every time.
     */
    public void removeRecentContact(RecentContact contact ){
        removeMessageInfo(contact);
        recentContactMap.remove(contact.getContactId());
        UserDbManager.getInstant().deleteRecentContactContent(contact);
        if (contact != null){
            int unreadcnt = contact.getUnreadCnt();
            unreadCount  -= unreadcnt;
        }
        BusProvider.getBus().post(new CommonEvent(1000));
    }


    public List<RosebarSysMsg.NotifyClassMsgListInfo> getNotifyClassMsgListInfos() {
        return notifyClassMsgListInfos;
    }

    /**
     * Copies into the existing list, so lists obtained from the getter stay current.
     */
    public void setNotifyClassMsgListInfos(List<RosebarSysMsg.NotifyClassMsgListInfo> notifyClassMsgListInfos) {
        this.notifyClassMsgListInfos.clear();
        this.notifyClassMsgListInfos.addAll(notifyClassMsgListInfos);
    }

    /**
     * Moves the class to the front: entries with the same class id are removed and the new info is
     * inserted at index 0.
     */
    public void updateSystemMsg(RosebarSysMsg.NotifyClassMsgListInfo info){
        for (int index= 0; index < notifyClassMsgListInfos.size(); index++){
            if (info.getMsgClassId() == notifyClassMsgListInfos.get(index).getMsgClassId()){
                notifyClassMsgListInfos.remove(index);
            }
        }
        notifyClassMsgListInfos.add(0,info);
    }

    public List<MessagesInfo> getCustomerMessages() {
        return customerMessages;
    }

    /**
     * Same merge as addRecentContact, except other types also keep the newer entry by
     * lastMessageTime; on a tie the entry already kept wins, since offline pages come newest
     * first. The whole map is saved in one database call and one refresh is posted.
     * customerId ends as the id of the last type 5 contact found, or -1 if none.
     */
    public void addOffLineRecentContact(SparseArray<RecentContact> hmRecentContact, List<MessagesInfo> customerInfos) {

        int customerId = -1;
        // 将最近联系人放入当前容器中
        // 计算未读消息数
        for (int index = 0; index < hmRecentContact.size(); index++){
            RecentContact recentContact = hmRecentContact.get(hmRecentContact.keyAt(index));
            unreadCount += recentContact.getUnreadCnt();

            if(recentContact.getRecentContactType() != 5) {
                if (recentContactMap.containsKey(recentContact.getContactId())) {
                    // 更新最近联系人
                    RecentContact recent = recentContactMap.get(recentContact.getContactId());
                    if (recent.getLastMessageTime() >= recentContact.getLastMessageTime()){
                        recent.setUnreadCnt(recent.getUnreadCnt() + recentContact.getUnreadCnt());
                        recentContactMap.remove(recentContact.getContactId());
                        recentContactMap.put(recentContact.getContactId(), recent);
                    }else {
                        recentContact.setUnreadCnt(recent.getUnreadCnt() + recentContact.getUnreadCnt());
                        recentContactMap.remove(recentContact.getContactId());
                        recentContactMap.put(recentContact.getContactId(), recentContact);
                    }
                } else {
                    recentContactMap.put(recentContact.getContactId(), recentContact);
                }
            }else {
                // 查找已有的客服会话
                for (int contactId : recentContactMap.keySet()){
                    RecentContact contact = recentContactMap.get(contactId);
                    if (contact.getRecentContactType() == 5){
                        customerId = contact.getContactId();
                    }
                }
                if (customerId != -1){
                    RecentContact existContact = recentContactMap.get(customerId);
                    if (existContact.getLastMessageTime() >= recentContact.getLastMessageTime()){
                        existContact.setUnreadCnt(existContact.getUnreadCnt() + recentContact.getUnreadCnt());
                        recentContactMap.remove(recentContact.getContactId());
                        recentContactMap.put(recentContact.getContactId(),existContact);
                    }else {
                        recentContact.setUnreadCnt(existContact.getUnreadCnt() + recentContact.getUnreadCnt());
                        recentContactMap.remove(recentContact.getContactId());
                        recentContactMap.put(recentContact.getContactId(),recentContact);
                    }

                }else {
                    recentContactMap.put(recentContact.getContactId(), recentContact);
                }
            }
        }
        UserDbManager.getInstant().updateRecentContacts(recentContactMap);
        updateRecentContact();
        addCustomerMessage(customerInfos,customerId);
    }

    /**
     * Appended without uuid de-duplication and then resorted. Event 1006 carries customerId as
     * session_id, which can be -1.
     */
    public void addCustomerMessage(List<MessagesInfo> customerInfos,int customerId){
        if (customerInfos == null || customerInfos.isEmpty()){
            return;
        }
        customerMessages.addAll(customerInfos);
        CommonUtils.sortMessages(customerMessages);
        CommonEvent onLineMessage = new CommonEvent(1006);
        onLineMessage.put("session_id", customerId);
        onLineMessage.put("is_online_message", true);
        RxBusImpl.get().post(onLineMessage);
    }

    /**
     * Each batch is sorted and appended without de-duplication. The whole batch is also appended
     * to that session's unread list. One event 1006 is posted per session.
     */
    public void addMessages(SparseArray<List<MessagesInfo>> map){
        for (int index = 0; index < map.size(); index++){
            int sessionId = map.keyAt(index);
            List<MessagesInfo> infos = map.get(sessionId);
            CommonUtils.sortMessages(infos);
            if(messagesBySession.containsKey(sessionId)){
                List<MessagesInfo> messagesInfos = messagesBySession.remove(sessionId);
                messagesInfos.addAll(infos);
                CommonUtils.sortMessages(messagesInfos);
                messagesBySession.put(sessionId,messagesInfos);
            }else {
                List<MessagesInfo> messagesInfos = new ArrayList<>();
                messagesInfos.addAll(infos);
                messagesBySession.put(sessionId, messagesInfos);
            }
            if (unreadMessagesBySession.containsKey(sessionId)){
                unreadMessagesBySession.get(sessionId).addAll(infos);
            }else {
                List<MessagesInfo> messagesInfos = new ArrayList<>();
                messagesInfos.addAll(infos);
                unreadMessagesBySession.put(sessionId,messagesInfos);
            }

            CommonEvent onLineMessage = new CommonEvent(1006);
            onLineMessage.put("session_id", sessionId);
            onLineMessage.put("is_online_message", true);
            RxBusImpl.get().post(onLineMessage);
        }
    }

    public String getCouponTips() {
        return couponTips;
    }

    /**
     * Empty text is ignored, so this cannot clear the tips; clearCouponTips does that. A non-empty
     * value is persisted and event 1022 is posted.
     */
    public void setCouponTips(final String couponTips) {
        if (TextUtils.isEmpty(couponTips)){
            return;
        }
        this.couponTips = couponTips;
        LocalCache.getInstance().put(LocalCache.COUPON_TIPS, couponTips);
        CommonEvent commonEvent = new CommonEvent(1022);
        BusProvider.getBus().post(commonEvent);
    }

    public boolean isNewAppointmentStation() {
        return newAppointmentStation;
    }

    public void setNewAppointmentStation(boolean booleanValue) {
        this.newAppointmentStation = booleanValue;
        SharedPreferencesUtil.getInstance().putBoolean(LocalCache.IS_NEW_APPOINTMENT_STATION, booleanValue);
        CommonEvent commonEvent = new CommonEvent(1024);
        BusProvider.getBus().post(commonEvent);
    }

    /**
     * Stores "" instead of removing the key. initData therefore reads "" back and leaves
     * couponTips null.
     */
    public void clearCouponTips() {
        this.couponTips = "";
        LocalCache.getInstance().put(LocalCache.COUPON_TIPS, "");
        CommonEvent commonEvent = new CommonEvent(1022);
        BusProvider.getBus().post(commonEvent);
    }

}
