/*
 * Opens a SQLite database under a caller-given name at schema version 3 for chat messages, recent
 * contacts and key/value rows in a table named analyze. A new database gets all three tables from
 * onCreate. On upgrade only messageInfoTab is created. Rows from the old version's message table
 * (messagetab from version 1, messageNewtab from version 2) are then read through the cursor
 * helpers. Each row's content blob is parsed into a protobuf MsgInfo, and addMessage writes the
 * rows into messageInfoTab inside one transaction. Rows whose blob cannot be parsed are dropped,
 * and the source table is left in place.
 */
package com.mirirel.party.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes Android call onUpgrade with the old number; only old versions 1 and 2
     * have a copy step, so an upgrade from 3 just ensures messageInfoTab exists.
     */
    private static final int DATABASE_VERSION = 3;
    public UserDbHelper(Context context, String name) {
        super(context,name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMessageInfoTable(db);
        createRecentContactTable(db);
        createAnalyzeTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // This must run before the copy, since addMessage inserts into messageInfoTab; the
        // if-not-exists clause makes it harmless when the table is already there.
        createMessageInfoTable(db);
        // i is the old version; each case reads its own table layout, and each case breaks, so
        // only one source is copied.
        switch (i){
            case 1:
                addMessage(db, loadOldMessageFromDb(db));
                break;
            case 2:
                addMessage(db, loadMessageFromDb(db));
                break;

        }
    }

    /**
     * Reads every row of the version 1 table; the selected id column is not used by
     * buildMessageFromCursor. A null database yields an empty list, which addMessage commits as a
     * no-op.
     */
    public List<MessagesInfo> loadOldMessageFromDb(SQLiteDatabase db) {
        List<MessagesInfo> userMessages = new ArrayList<>();
        if (db == null) {
            XLog.e("loadUserMessageFromDb#can not get database");
            return userMessages;
        }
        String msgSql = "select id,sessionid,uuid,fromid,toid,status,createtime,isgroup,content from messagetab ";
        Cursor cursor = db.rawQuery(msgSql, new String[]{});
        fillMessagesFromCursor(cursor,userMessages);
        cursor.close();
        return userMessages;
    }

    public List<MessagesInfo> loadMessageFromDb(SQLiteDatabase db) {
        List<MessagesInfo> userMessages = new ArrayList<>();
        if (db == null) {
            XLog.e("loadUserMessageFromDb#can not get database");
            return userMessages;
        }
        // The msgid column read here is ignored; the id written to messageInfoTab comes from the
        // parsed MsgInfo.
        String msgSql = "select sessionid,uuid,fromid,toid,status,createtime,isgroup,content,msgid from messageNewtab ";
        Cursor cursor = db.rawQuery(msgSql, new String[]{});
        fillMessagesFromCursor(cursor,userMessages);
        cursor.close();
        return userMessages;
    }

    private void fillMessagesFromCursor(Cursor cursor, List<MessagesInfo> userMessages ) {

        // On an empty cursor moveToFirst fails and isAfterLast is true, so nothing is added.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessagesInfo messageInfo = buildMessageFromCursor(cursor);
            userMessages.add(messageInfo);
        }
    }

    private MessagesInfo buildMessageFromCursor(Cursor cursor) {

        // Columns are looked up by name, so one builder serves both old query layouts, which
        // differ in column order and extras.
        int sesssionColumn = cursor.getColumnIndex("sessionid");
        int uuidColumn = cursor.getColumnIndex("uuid");
        int fromidColumn = cursor.getColumnIndex("fromid");
        int toidColumn = cursor.getColumnIndex("toid");
        int statusColumn = cursor.getColumnIndex("status");
        int createtimeColumn = cursor.getColumnIndex("createtime");
        int isgroupColumn = cursor.getColumnIndex("isgroup");
        int contentColumn = cursor.getColumnIndex("content");

        MessagesInfo messageInfo = new MessagesInfo();
        int session = cursor.getInt(sesssionColumn);
        messageInfo.setMsgUuid(cursor.getString(uuidColumn));
        messageInfo.setFromId(cursor.getInt(fromidColumn));
        messageInfo.setSessionId(cursor.getInt(sesssionColumn));
        messageInfo.setStatus(cursor.getInt(statusColumn));
        messageInfo.setCreateTime(cursor.getInt(createtimeColumn));
        messageInfo.setIsGroup(cursor.getInt(isgroupColumn));
        messageInfo.setToId(cursor.getInt(toidColumn));

        // A blob that fails to parse is logged with its session id, and the message is still
        // returned without a MsgInfo; addMessage later skips it.
        try {
            AoelailiaoMessage.MsgInfo msgInfo = AoelailiaoMessage.MsgInfo.parseFrom(cursor.getBlob(contentColumn));
            messageInfo.setMsgInfo(msgInfo);
        } catch (Exception e) {
            XLog.e("can not read msg content from blob : sessionId " + session);
            e.printStackTrace();
        }
        return messageInfo;
    }


    public boolean addMessage(SQLiteDatabase db, List<MessagesInfo> userMessages) {
        try {
            db.beginTransaction();

            // There is no check for an existing uuid or msgid, so running the copy twice would
            // insert each row twice.
            for (MessagesInfo msg : userMessages) {
                if (msg.getMsgInfo() == null) {
                    continue;
                }

                ContentValues msgValue = new ContentValues();
                msgValue.put("sessionid", msg.getSessionId());
                msgValue.put("uuid", msg.getMsgUuid());
                msgValue.put("msgid", msg.getMsgInfo().getMsgId());
                // preMsgid gets the same value as msgid, which meets the column's not-null
                // constraint.
                msgValue.put("preMsgid", msg.getMsgInfo().getMsgId());
                msgValue.put("fromid", msg.getFromId());
                msgValue.put("toid", msg.getToId());
                msgValue.put("status", msg.getStatus());
                msgValue.put("createtime", msg.getCreateTime());
                msgValue.put("isgroup", msg.getIsGroup());
                msgValue.put("content", msg.getMsgInfo().toByteArray());
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
                // one bad row is dropped while the rest still commit.
                db.insert("messageInfoTab", null, msgValue);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("addMessage " + e.toString());
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }




    private void createMessageInfoTable(SQLiteDatabase database) {
        final String CREATE_MESSAGE_SQL = "create table if not exists messageInfoTab(id INTEGER PRIMARY KEY AUTOINCREMENT,sessionid int not null,uuid varchar(128) not null,msgid INTEGER not null,preMsgid INTEGER not null,fromid int not null,toid int not null,status int not null,createtime int not null,isgroup int not null,content blob not null);";
        database.execSQL(CREATE_MESSAGE_SQL);
    }

    private void createMessageNewTable(SQLiteDatabase database) {
        final String CREATE_MESSAGE_SQL = "create table if not exists messageNewtab(id INTEGER PRIMARY KEY AUTOINCREMENT,sessionid int not null,uuid varchar(128) not null,msgid varchar(128) not null,fromid int not null,toid int not null,status int not null,createtime int not null,isgroup int not null,content blob not null);";
        database.execSQL(CREATE_MESSAGE_SQL);
    }

    private void createRecentContactTable(SQLiteDatabase db) {
        // The composite key allows one row per pair of contact id and contact type.
        final String CREATE_RECENT_CONTACT_SQL = "create table if not exists recentcontact(contactid int not null,contacttype int not null,lastcontacttime int not null,lastcontactcontent varchar(64),lastcontactcnt int not null,contactinfo blob,primary key(contactid,contacttype));";
        db.execSQL(CREATE_RECENT_CONTACT_SQL);
    }

    private void createAnalyzeTable(SQLiteDatabase db){
        final String ANALYZE_SQL = "create table if not exists analyze(id INTEGER PRIMARY KEY AUTOINCREMENT,analyzekey varchar(64),analyzevalue int not null,analyzeblob blob);";
        db.execSQL(ANALYZE_SQL);
    }
}
