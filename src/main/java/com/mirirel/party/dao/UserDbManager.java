/*
 * Stores and reads one logged-in user's chat messages and recent-contact rows in a per-user SQLite
 * file, behind a process-wide singleton. Most message methods first call ensureDatabase, which
 * switches to the current login user's file when it has changed. Methods then borrow the shared
 * connection through getDatabase and hand it back through releaseDatabase, and a reference count
 * closes the connection once the last borrower returns it. An in-memory set of server message ids,
 * refilled from the table whenever the user is set, lets batch inserts skip stored messages
 * without querying. Rows are read back into MessagesInfo objects by parsing the stored protobuf
 * content blob.
 */
package com.mirirel.party.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.local.manager.BaseManager;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.RecentContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends BaseManager, from which it takes the context used to build the helper and the reset hook
 * it overrides.
 */
public class UserDbManager extends BaseManager {

    /**
     * Lazily created by getInstant; one manager serves the whole process, and its database follows
     * whichever user is logged in.
     */
    private static UserDbManager instance = null;

    private static String dbSuffix = ".db";

    /**
     * Number of getDatabase calls not yet matched by releaseDatabase; the connection opens when
     * the count rises to 1 and closes when it falls to 0, so every borrow must be paired with
     * exactly one release.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Shared handle for the current user's file; callers must not close it themselves, since
     * releaseDatabase does so at count zero.
     */
    private SQLiteDatabase database;

    /**
     * Zero means no user has been set, which makes ensureDatabase refuse every operation that
     * calls it.
     */
    private int userId = 0;
    private String dbName = "";
    private UserDbHelper dbHelper = null;

    /**
     * Server msg ids known to be stored for the current user; a concurrent set, so add and remove
     * need no lock, because addMessageInfos and updateMessageSeq touch it outside the synchronized
     * methods.
     */
    private Set<Long> receivedMsgIds = new ConcurrentSkipListSet<>();

    private UserDbManager() {
    }

    /**
     * Follows the login user before anything else, so a caller never gets the previous user's
     * file; a switch runs setUserId, which resets the count and borrows and releases once while
     * loading ids, leaving the count at zero before this call increments it.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (userId != UserCache.getInstance().getLoginUserId()) {
            setUserId(UserCache.getInstance().getLoginUserId());
        }
        // The first borrower opens the file; later borrowers reuse the handle already open.
        if (refCount.incrementAndGet() == 1 && dbHelper != null) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        // Also opens the file when a helper exists but no handle has been obtained yet, even if
        // this borrower was not the first.
        if (dbHelper != null && database == null) {
            database = dbHelper.getWritableDatabase();
        }
        // Returns null when no helper exists, that is when setUserId has never run for this
        // manager.
        return database;
    }

    /**
     * Closes the handle only when the count returns to zero, so overlapping callers keep working
     * on one open connection.
     */
    private synchronized void releaseDatabase() {
        if (refCount.decrementAndGet() == 0) {
            // Closing database
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Synchronized on the class, so two threads cannot each create an instance.
     */
    public static synchronized UserDbManager getInstant() {
        if (null == instance) {
            instance = new UserDbManager();
        }
        return instance;
    }

    @Override
    public void reset() {
        // Clearing the id and the name makes ensureDatabase return false until setUserId is called
        // again.
        userId = 0;
        dbName = "";
        refCount.set(0);
        releaseDatabase();
        if (dbHelper != null) {
            // Drops the helper, so the next setUserId builds a fresh one for whatever file it
            // names.
            dbHelper.close();
            dbHelper = null;
        }
        receivedMsgIds.clear();
    }

    /**
     * Example: user 42 gives the file 42.db, or 42test.db when the application runs in test mode,
     * so test and live data sit in different files.
     */
    public synchronized void setUserId(int userId) {
        this.userId = userId;
        if (RoseBarApplication.isTest) {
            dbName = userId + "test" + dbSuffix;
        } else {
            dbName = userId + dbSuffix;
        }
        // The old count belongs to the old helper, so it restarts at zero before the helper is
        // replaced.
        refCount.set(0);
        if (dbHelper != null) {
            dbHelper.close();
        }
        // Ids from the previous user's file must not mark messages for the new user as duplicates,
        // so the set is emptied and then refilled from the new file.
        receivedMsgIds.clear();
        dbHelper = new UserDbHelper(context, dbName);
        // Runs while this lock is held; its getDatabase call re-enters the same monitor, which
        // Java allows, so it does not deadlock.
        loadReceivedMsgIds();
    }

    /**
     * Reads every msgid in the message table into receivedMsgIds; the query writes nothing, so
     * ending the transaction without marking success only closes it.
     */
    private void loadReceivedMsgIds() {
        SQLiteDatabase writableDatabase = getDatabase();
        // Without a helper there is nothing to read, and the set stays empty.
        if (writableDatabase == null) {
            XLog.e("loadUserMessageFromDb#can not get database");
            return;
        }
        writableDatabase.beginTransaction();
        try {
            String sql = "select msgid from messageInfoTab ttm;";
            Cursor cursor = writableDatabase.rawQuery(sql, new String[] {});
            int idxmsgid = cursor.getColumnIndex("msgid");
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            long msgid;
            while (!cursor.isAfterLast()) {
                msgid = cursor.getLong(idxmsgid);
                receivedMsgIds.add(msgid);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            XLog.e("updateMessageStatus " + e.toString());
        } finally {
            writableDatabase.endTransaction();
            // Releases the borrow taken above whether or not the query succeeded.
            releaseDatabase();
        }
    }

    /**
     * Returns false only while no user is set; otherwise it repoints the manager at the login
     * user, for example from 42 to 57 before a write, and rebuilds a missing helper, then returns
     * true.
     */
    private boolean ensureDatabase() {
        if (userId == 0) {
            XLog.e("db not init before!");
            return false;
        }
        if (UserCache.getInstance().getLoginUserId() != userId) {
            setUserId(UserCache.getInstance().getLoginUserId());
        }
        // Rebuilds state under the same id when the name or helper was lost, which also reloads
        // the id set.
        if (TextUtils.isEmpty(dbName) || dbHelper == null) {
            setUserId(userId);
        }
        return true;
    }

    /**
     * Rewrites the status of the row with this message's uuid after toDbStatus translation;
     * execSQL reports no row count, so true comes back even when no row matches.
     */
    public boolean updateMessageStatus(MessagesInfo messageInfo) {
        if (messageInfo == null) {
            return false;
        }
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("updateMessageStatus#can not get database");
            return false;
        }
        int dbStatus = toDbStatus(messageInfo.getStatus());
        try {
            writableDatabase.execSQL("update messageInfoTab set status=?" + " where uuid=?", new Object[] {
                    dbStatus, messageInfo.getMsgUuid() });
            // Released on both the success and the failure path, so the count stays balanced.
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("updateMessageStatus " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Records the server's acknowledgement of a locally stored message: the row found by uuid gets
     * the new create time, status 101, the re-serialized content, and the server msg id in both
     * msgid and preMsgid.
     */
    public boolean updateMessageSeq(MessagesInfo messageInfo) {
        if (messageInfo == null) {
            return false;
        }
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("updateMessageSeq#can not get database");
            return false;
        }
        try {
            writableDatabase
                    .execSQL(
                            "update messageInfoTab set createtime=?,status=?,content=?,msgid=?,preMsgid=? where uuid=?",
                            new Object[] { messageInfo.getCreateTime(), 101,
                                    messageInfo.getMsgInfo().toByteArray(), messageInfo.getMsgInfo().getMsgId(),
                                    messageInfo.getMsgInfo().getMsgId(), messageInfo.getMsgUuid(), });
            releaseDatabase();
            // Added only after the update returns, so later batch inserts carrying this server id
            // are treated as duplicates.
            receivedMsgIds.add(messageInfo.getMsgInfo().getMsgId());
            return true;
        } catch (Exception e) {
            XLog.e("updateMessageSeq " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Replaces only the serialized protobuf content of the row with this uuid; status and every
     * other column keep their stored values.
     */
    public boolean updateMessageContent(MessagesInfo messagesInfo) {
        if (messagesInfo == null) {
            return false;
        }
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("updateMessageContent#can not get database");
            return false;
        }
        try {
            writableDatabase.execSQL("update messageInfoTab set content=? where uuid=?", new Object[] {
                    messagesInfo.getMsgInfo().toByteArray(), messagesInfo.getMsgUuid() });
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("updateMessageSeq " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Deletes by uuid; a uuid that matches no row still yields true.
     */
    public boolean deleteMessage(MessagesInfo mi) {
        if (mi == null) {
            return false;
        }
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("deleteMessage#by messageInfoTab can not get database");
            return false;
        }
        try {
            writableDatabase.execSQL("delete from messageInfoTab where uuid=?", new Object[] { mi.getMsgUuid() });
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("deleteMessage " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Removes every message of one conversation, matched by session id and group flag together.
     */
    public boolean deleteMessage(int sessionId, int isGroup) {
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("deleteMessage#by messageInfoTab can not get database");
            return false;
        }
        try {
            writableDatabase.execSQL("delete from messageInfoTab where sessionId=? and isgroup=?", new Object[] {
                    sessionId, isGroup });
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("deleteMessage " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Inserts a locally created message unless a row with the same uuid exists; isMessageExist
     * borrows and releases its own reference, and it also answers true when no database is
     * available, so then nothing is inserted.
     */
    public boolean addMessage(MessagesInfo messagesInfo) {
        if (!ensureDatabase()) {
            return false;
        }
        if (isMessageExist(messagesInfo)) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("addMessage#can not get database");
            return false;
        }
        // Status is translated before storing, so 102 is stored as 5, whereas addLoadMessage and
        // addMessageInfos store status unchanged.
        int dbStatus = toDbStatus(messagesInfo.getStatus());
        // insert
        try {
            writableDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("sessionid", messagesInfo.getSessionId());
            contentValues.put("uuid", messagesInfo.getMsgUuid());
            contentValues.put("msgid", messagesInfo.getMsgId());
            contentValues.put("preMsgid", messagesInfo.getPreMsgId());
            contentValues.put("fromid", messagesInfo.getFromId());
            contentValues.put("toid", messagesInfo.getToId());
            contentValues.put("status", dbStatus);
            contentValues.put("createtime", messagesInfo.getCreateTime());
            contentValues.put("isgroup", messagesInfo.getIsGroup());
            contentValues.put("content", messagesInfo.getMsgInfo().toByteArray());
            writableDatabase.insert("messageInfoTab", null, contentValues);
            // Marking success before endTransaction in finally is what commits the insert; on an
            // exception the transaction ends unmarked and is rolled back.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("addMessage " + e.toString());
            // The finally block still ends the transaction and releases the borrow before false is
            // returned.
            return false;
        } finally {
            writableDatabase.endTransaction();
            releaseDatabase();
        }
        return true;
    }

    /**
     * Stores a message fetched from the server, skipping it when a row already has the same server
     * msgid or the same uuid; the lookup and the insert run inside one transaction.
     */
    public boolean addLoadMessage(MessagesInfo messagesInfo) {
        if (!ensureDatabase()) {
            return false;
        }
        XLog.e("receive msg #get database");
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("addMessage#can not get database");
            return false;
        }
        writableDatabase.beginTransaction();
        try {
            String selectSql = "select sessionid from messageInfoTab where msgid=? or uuid=?";
            // Both values are bound as strings; for example msgid 9001 with uuid u1 matches any
            // row having msgid 9001 or uuid u1.
            Cursor cursor = writableDatabase.rawQuery(selectSql, new String[] { String.valueOf(messagesInfo
                    .getMsgInfo().getMsgId()), String.valueOf(messagesInfo.getMsgUuid()), });
            /** already exist */
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                cursor.close();
                // Returning inside try still runs finally, which ends the transaction without
                // success and releases the borrow; false on this path marks a duplicate.
                return false;
            }
            cursor.close();

            // insert
            ContentValues contentValues = new ContentValues();
            contentValues.put("sessionid", messagesInfo.getSessionId());
            contentValues.put("uuid", messagesInfo.getMsgUuid());
            contentValues.put("msgid", messagesInfo.getMsgId());
            contentValues.put("preMsgid", messagesInfo.getPreMsgId());
            contentValues.put("fromid", messagesInfo.getFromId());
            contentValues.put("toid", messagesInfo.getToId());
            contentValues.put("status", messagesInfo.getStatus());
            contentValues.put("createtime", messagesInfo.getCreateTime());
            contentValues.put("isgroup", messagesInfo.getIsGroup());
            contentValues.put("content", messagesInfo.getMsgInfo().toByteArray());
            writableDatabase.insert("messageInfoTab", null, contentValues);
            writableDatabase.setTransactionSuccessful();
            // Recorded only after the insert is marked successful, so ids of inserts that threw
            // stay out of the set.
            receivedMsgIds.add(messagesInfo.getMsgInfo().getMsgId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            writableDatabase.endTransaction();
            releaseDatabase();
        }
        return true;
    }

    /**
     * Batch-inserts messages from the server, using receivedMsgIds rather than queries to skip
     * duplicates. It returns only new inserts, while the caller's insertMsgIds is appended with
     * the server ids of duplicates and new rows alike. Example: with the set holding 10 and input
     * ids 10, 11, 10, the result holds message 11 and insertMsgIds gains 10, 10, 11.
     */
    public List<MessagesInfo> addMessageInfos(List<MessagesInfo> msgInfos, List<Long> insertMsgIds) {
        List<MessagesInfo> result = new ArrayList<>();
        if (!ensureDatabase()) {
            return result;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("addMessage#can not get database");
            return result;
        }
        ArrayList<MessagesInfo> messagesInfos = new ArrayList<>();
        try {
            for (MessagesInfo msgInfo : msgInfos) {
                // add returns false when the id is already in the set, which is the duplicate
                // test; ids claimed here stay in the set unless the catch below removes them.
                boolean add = receivedMsgIds.add(msgInfo.getMsgInfo().getMsgId());
                if (add) {
                    messagesInfos.add(msgInfo);
                } else {
                    // Duplicates are reported in insertMsgIds as well, so the caller sees every
                    // server id it passed in as dealt with.
                    insertMsgIds.add(msgInfo.getMsgInfo().getMsgId());
                    XLog.e("receive message has receive msgId:" + msgInfo.getMsgInfo().getMsgId());
                }
            }
            // Every insert of the batch shares one transaction, so either all new rows are
            // committed or, after an exception, none is.
            writableDatabase.beginTransaction();
            for (MessagesInfo messagesInfo : messagesInfos) {

                // insert
                ContentValues contentValues = new ContentValues();
                contentValues.put("sessionid", messagesInfo.getSessionId());
                contentValues.put("uuid", messagesInfo.getMsgUuid());
                contentValues.put("msgid", messagesInfo.getMsgId());
                contentValues.put("preMsgid", messagesInfo.getPreMsgId());
                contentValues.put("fromid", messagesInfo.getFromId());
                contentValues.put("toid", messagesInfo.getToId());
                contentValues.put("status", messagesInfo.getStatus());
                contentValues.put("createtime", messagesInfo.getCreateTime());
                contentValues.put("isgroup", messagesInfo.getIsGroup());
                contentValues.put("content", messagesInfo.getMsgInfo().toByteArray());
                writableDatabase.insert("messageInfoTab", null, contentValues);
                result.add(messagesInfo);
                insertMsgIds.add(messagesInfo.getMsgInfo().getMsgId());
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes the set claims for the whole batch, so a later delivery of the same ids is
            // inserted instead of being skipped as a duplicate.
            for (MessagesInfo messagesInfo : messagesInfos) {
                receivedMsgIds.remove(messagesInfo.getMsgInfo().getMsgId());
            }
            return result;
        } finally {
            writableDatabase.endTransaction();
            releaseDatabase();
        }
        return result;
    }

    /**
     * Pages one conversation newest-first, leaving out messages whose uuids the caller already
     * holds. Example: uuids a and b append and uuid not in(?,?) and bind the arguments sessionId,
     * isGroup, a, b.
     */
    public List<MessagesInfo> loadMessageFromDb(int sessionId, int limit, int isGroup, List<String> uuids) {
        ArrayList<MessagesInfo> list = new ArrayList<MessagesInfo>();
        if (!ensureDatabase()) {
            return list;
        }

        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(sessionId));
        selectionArgs.add(String.valueOf(isGroup));
        StringBuffer sb = new StringBuffer();
        // A null list adds no filter, while an empty list still emits the not in clause with no
        // placeholders.
        if (uuids != null) {
            sb.append(" and uuid not in(");
            for (int i = 0; i < uuids.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append("?");
                selectionArgs.add(uuids.get(i));
            }
            sb.append(") ");
        }

        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadUserMessageFromDb#can not get database");
            return list;
        }
        // Sorting runs from server msgid down to local row id, so rows with equal msgid fall back
        // to preMsgid, then create time, then insertion order; limit is concatenated into the
        // text, not bound.
        String selectSql = "select id,sessionid,uuid,fromid,toid,status,createtime,isgroup,content,preMsgid,msgid from messageInfoTab where sessionid=? and isgroup=? "
                + sb.toString() + "ORDER BY msgid desc,preMsgid DESC ,createtime DESC,id desc limit  " + limit;
        Cursor cursor = writableDatabase.rawQuery(selectSql, selectionArgs.toArray(new String[0]));
        // Each row becomes a MessagesInfo through readMessage; an empty result leaves the list
        // empty.
        fillMessages(cursor, list);
        cursor.close();
        releaseDatabase();
        return list;
    }

    /**
     * Same paging as loadMessageFromDb but across all sessions, selecting rows whose isgroup
     * column holds 5 instead of filtering by session id.
     */
    public List<MessagesInfo> loadCustomerMessageFromDb(int limit, List<String> uuids) {
        ArrayList<MessagesInfo> list = new ArrayList<MessagesInfo>();
        if (!ensureDatabase()) {
            return list;
        }

        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(5));
        StringBuffer sb = new StringBuffer();
        if (uuids != null) {
            sb.append(" and uuid not in(");
            for (int i = 0; i < uuids.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append("?");
                selectionArgs.add(uuids.get(i));
            }
            sb.append(") ");
        }

        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadUserMessageFromDb#can not get database");
            return list;
        }
        String selectSql = "select id,sessionid,uuid,fromid,toid,status,createtime,isgroup,content,preMsgid,msgid from messageInfoTab where  isgroup=? "
                + sb.toString() + "ORDER BY msgid desc,preMsgid DESC ,createtime DESC,id desc limit  " + limit;
        Cursor cursor = writableDatabase.rawQuery(selectSql, selectionArgs.toArray(new String[0]));
        fillMessages(cursor, list);
        cursor.close();
        releaseDatabase();
        return list;
    }

    /**
     * Returns true when a row with this uuid exists, and also when no database is available, so
     * callers treat an unreachable database as already stored.
     */
    public boolean isMessageExist(MessagesInfo messagesInfo) {
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadGroupMessageFromDb#can not get database");
            return true;
        }
        String selectSql = "select sessionid from messageInfoTab where uuid=?";
        Cursor cursor = writableDatabase.rawQuery(selectSql, new String[] { String.valueOf(messagesInfo.getMsgUuid()), });
        /** already exist */
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            cursor.close();
            releaseDatabase();
            return true;
        }
        cursor.close();
        releaseDatabase();
        return false;
    }

    /**
     * Same check keyed by the server msgid carried in the protobuf message rather than by uuid.
     */
    public boolean isMessageExist(AoelailiaoMessage.MsgInfo msgInfo) {
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadGroupMessageFromDb#can not get database");
            return true;
        }
        String selectSql = "select sessionid from messageInfoTab where msgid=?";
        Cursor cursor = writableDatabase.rawQuery(selectSql, new String[] { String.valueOf(msgInfo.getMsgId()), });
        /** already exist */
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            cursor.close();
            releaseDatabase();
            return true;
        }
        cursor.close();
        releaseDatabase();
        return false;
    }

    /**
     * Appends one MessagesInfo per row in cursor order; the caller still owns and closes the
     * cursor.
     */
    private void fillMessages(Cursor cursor, List<MessagesInfo> messagesInfos) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessagesInfo message = readMessage(cursor);
            messagesInfos.add(message);
            cursor.moveToNext();
        }
    }

    /**
     * Column indices are looked up by name for each row, so the method fits any query selecting
     * these columns; createtime is read as an int.
     */
    private MessagesInfo readMessage(Cursor cursor) {
        final int idxSessionId = cursor.getColumnIndex("sessionid");
        final int idxUuid = cursor.getColumnIndex("uuid");
        final int idxFromId = cursor.getColumnIndex("fromid");
        final int idxToId = cursor.getColumnIndex("toid");
        final int idxStatus = cursor.getColumnIndex("status");
        final int idxCreateTime = cursor.getColumnIndex("createtime");
        final int idxIsGroup = cursor.getColumnIndex("isgroup");
        final int idxContent = cursor.getColumnIndex("content");
        final int idxMsgId = cursor.getColumnIndex("msgid");
        final int idxPreMsgId = cursor.getColumnIndex("preMsgid");

        MessagesInfo info = new MessagesInfo();
        int sessionId = cursor.getInt(idxSessionId);
        String uuid = cursor.getString(idxUuid);
        int fromId = cursor.getInt(idxFromId);
        int toId = cursor.getInt(idxToId);
        int status = cursor.getInt(idxStatus);
        int createTime = cursor.getInt(idxCreateTime);
        int isGroup = cursor.getInt(idxIsGroup);
        long msgId = cursor.getLong(idxMsgId);
        long preMsgId = cursor.getLong(idxPreMsgId);

        info.setMsgUuid(uuid);
        info.setFromId(fromId);
        info.setSessionId(sessionId);
        info.setStatus(status);
        info.setCreateTime(createTime);
        info.setIsGroup(isGroup);
        info.setToId(toId);
        info.setMsgId(msgId);
        info.setPreMsgId(preMsgId);

        try {
            // parseFrom throws when the blob is not a valid MsgInfo encoding; that is caught and
            // logged below, and the message is returned without its MsgInfo set, so one bad row
            // does not abort the page.
            AoelailiaoMessage.MsgInfo msgInfo = AoelailiaoMessage.MsgInfo.parseFrom(cursor.getBlob(idxContent));
            info.setMsgInfo(msgInfo);
        } catch (Exception e) {
            XLog.e("can not read msg content from blob : " + "sessionId " + sessionId);
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads every recent-contact row; it returns null when no database is available, but an empty
     * or partial list when the query throws, since that exception is only logged.
     */
    public List<RecentContact> getRecentContacts() {
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadGroupMessageFromDb#can not get database");
            return null;
        }
        List<RecentContact> recentContacts = new ArrayList<>();
        try {
            String sql = "select contactid,contacttype,lastcontacttime,lastcontactcontent,lastcontactcnt from recentcontact;";
            // Null arguments are accepted here because the statement has no placeholders.
            Cursor cursor = writableDatabase.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int idxContactId = cursor.getColumnIndex("contactid");
                final int idxContactType = cursor.getColumnIndex("contacttype");
                final int idxLastcontacttime = cursor.getColumnIndex("lastcontacttime");
                final int idxLastcontactcontent = cursor.getColumnIndex("lastcontactcontent");
                final int idxLastcontactcnt = cursor.getColumnIndex("lastcontactcnt");

                RecentContact rc = new RecentContact();
                rc.setContactId(cursor.getInt(idxContactId));
                rc.setRecentContactType(cursor.getInt(idxContactType));
                rc.setLastMessageTime(cursor.getInt(idxLastcontacttime));
                rc.setLastMessageContent(cursor.getString(idxLastcontactcontent));
                rc.setUnreadCnt(cursor.getInt(idxLastcontactcnt));
                recentContacts.add(rc);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            XLog.e("getRecentContact " + e.toString());
        }
        releaseDatabase();
        return recentContacts;
    }

    /**
     * REPLACE inserts the row and, where it collides with a unique constraint of the table, first
     * deletes the older row, so one statement serves as both insert and update.
     */
    public boolean updateRecentContact(RecentContact recentContact) {
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadGroupMessageFromDb#can not get database");
            return false;
        }
        try {
            writableDatabase
                    .execSQL(
                            "replace into recentcontact(contactid,contacttype,lastcontacttime,lastcontactcontent,lastcontactcnt)values(?,?,?,?,?)",
                            new Object[] { recentContact.getContactId(), recentContact.getRecentContactType(),
                                    recentContact.getLastMessageTime(), recentContact.getLastMessageContent(),
                                    recentContact.getUnreadCnt(), });
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("updateRecentContact" + e.toString());
            releaseDatabase();
            return false;
        }
    }

    /**
     * Writes every map value in one transaction; the map keys are not used, only the contacts. A
     * failure part-way leaves the transaction unmarked, so none of the batch is committed.
     */
    public boolean updateRecentContacts(Map<Integer, RecentContact> mapRecentContacts) {
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("loadGroupMessageFromDb#can not get database");
            return false;
        }
        writableDatabase.beginTransaction();
        try {
            Collection<RecentContact> values = mapRecentContacts.values();
            for (RecentContact rc : values) {
                writableDatabase
                        .execSQL(
                                "replace into recentcontact(contactid,contacttype,lastcontacttime,lastcontactcontent,lastcontactcnt)values(?,?,?,?,?)",
                                new Object[] { rc.getContactId(), rc.getRecentContactType(),
                                        rc.getLastMessageTime(), rc.getLastMessageContent(), rc.getUnreadCnt(), });

            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("updateRecentContact" + e.toString());
            // finally still ends the transaction and releases the borrow before false is returned.
            return false;
        } finally {
            writableDatabase.endTransaction();
            releaseDatabase();
        }
        return true;
    }

    /**
     * Removes the contact row matched by id and type together; a contact of another type sharing
     * the same id stays.
     */
    public boolean deleteRecentContactContent(RecentContact recentContact) {
        if (!ensureDatabase()) {
            return false;
        }
        SQLiteDatabase writableDatabase = getDatabase();
        if (writableDatabase == null) {
            XLog.e("deleteFriend#can not get database");
            return false;
        }
        try {
            writableDatabase.execSQL("delete from recentcontact where contactid=? and contacttype=?", new Object[] {
                    recentContact.getContactId(), recentContact.getRecentContactType() });
            XLog.i("delete recentContact :" + recentContact.getContactId() + ";contact type:"
                    + recentContact.getRecentContactType());
            releaseDatabase();
            return true;
        } catch (Exception e) {
            XLog.e("deleteRecentContactContent " + e.toString());
            releaseDatabase();
            return false;
        }
    }

    // Maps in-memory message status codes to the values stored in the database
    private int toDbStatus(int status) {
        // Codes other than 102 and 103 pass through unchanged, so 101 stays 101 while 103 becomes
        // 7.
        switch (status) {
            case 102:
                status = 5;
                break;
            case 103:
                status = 7;
                break;
            default:
                break;
        }
        return status;
    }

}
