/*
 * Owns the SQLite file "fuyidai.db" at schema version 1, which holds the PUSHMESSAGE and
 * REWARDMESSAGE tables. Column names are taken from DatabaseContract through two nested
 * interfaces, so the schema and the provider's callers share one set of names. DatabaseProvider
 * creates a single instance in its onCreate. It uses the table-name constants directly for insert,
 * query and update, and it routes deletes through deletePushMessages and deleteRewardMessages.
 * Both tables key rows on an autoincrement _id, which the provider's item URIs address.
 */
package com.pridadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class MessageDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Fields in an interface are implicitly public static final. These aliases only rename the
     * contract constants used in the CREATE TABLE statements below.
     */
    interface PushMessageColumns {
        final String COLUMN_NAME_MESSAGE_ID = DatabaseContract.PushMessage.MESSAGE_ID;
        final String COLUMN_NAME_USER_ID = DatabaseContract.PushMessage.USER_ID;
        final String COLUMN_NAME_TITLE = DatabaseContract.PushMessage.TITLE;
        final String COLUMN_NAME_CONTENT = DatabaseContract.PushMessage.CONTENT;
        final String COLUMN_NAME_TYPE = DatabaseContract.PushMessage.TYPE;
        final String COLUMN_NAME_TIME = DatabaseContract.PushMessage.TIME;
        final String COLUMN_NAME_ISREAD = DatabaseContract.PushMessage.IS_READ;
    }

    interface RewardMessageColumns {
        final String COLUMN_REWARD_ID = DatabaseContract.RewardMessage.REWARD_ID;
        /**
         * USER_ID and TITLE resolve to the columns inherited from MessageColumns, so both tables
         * use the same names for them.
         */
        final String COLUMN_NAME_USER_ID = DatabaseContract.RewardMessage.USER_ID;
        final String COLUMN_NAME_TITLE = DatabaseContract.RewardMessage.TITLE;
        final String COLUMN_REWARD_CONTENT = DatabaseContract.RewardMessage.REWARD_CONTENT;
        final String COLUMN_REWARD_SERIAL_NO = DatabaseContract.RewardMessage.REWARD_SERIAL_NO;
        final String COLUMN_REWARD_PICU= DatabaseContract.RewardMessage.REWARD_PICU;
        final String COLUMN_REWARD_TYPE= DatabaseContract.RewardMessage.REWARD_TYPE;
        final String COLUMN_CREAT_TIME = DatabaseContract.RewardMessage.CREAT_TIME;
        final String COLUMN_END_TIME = DatabaseContract.RewardMessage.END_TIME;
        final String COLUMN_IS_READ = DatabaseContract.RewardMessage.IS_READ;
        final String COLUMN_IS_GETCODE = DatabaseContract.RewardMessage.IS_GETCODE;
    }


    /**
     * These names equal the path segments the provider's matcher registers, though the two are
     * written separately and must be kept in step by hand.
     */
    protected static final String TABLE_NAME_MESSAGE = "PUSHMESSAGE";
    protected static final String TABLE_NAME_REWARD = "REWARDMESSAGE";
    private Context context;


    public MessageDatabaseHelper(Context context) {
        super(context, "fuyidai.db", null, 1);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row, so an old item URI
        // never points at a newer message.
        String createPushMessageSql = "CREATE TABLE " + TABLE_NAME_MESSAGE + "( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PushMessageColumns.COLUMN_NAME_MESSAGE_ID + " text,"
                + PushMessageColumns.COLUMN_NAME_USER_ID + " text,"
                + PushMessageColumns.COLUMN_NAME_TITLE + " text , "
                + PushMessageColumns.COLUMN_NAME_CONTENT + " text , "
                + PushMessageColumns.COLUMN_NAME_TYPE + " INTEGER , "
                + PushMessageColumns.COLUMN_NAME_TIME + " text,"
                + PushMessageColumns.COLUMN_NAME_ISREAD + " INTEGER default 0);";


        String createRewardMessageSql = "CREATE TABLE " + TABLE_NAME_REWARD + "( " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + RewardMessageColumns.COLUMN_REWARD_ID + " text,"
                + RewardMessageColumns.COLUMN_NAME_USER_ID + " text,"
                + RewardMessageColumns.COLUMN_NAME_TITLE + " text,"
                + RewardMessageColumns.COLUMN_REWARD_CONTENT + " text , "
                + RewardMessageColumns.COLUMN_REWARD_SERIAL_NO + " text,"
                + RewardMessageColumns.COLUMN_REWARD_PICU + " text,"
                + RewardMessageColumns.COLUMN_REWARD_TYPE + " INTEGER,"
                + RewardMessageColumns.COLUMN_CREAT_TIME + " text,"
                + RewardMessageColumns.COLUMN_END_TIME + " text,"
                + RewardMessageColumns.COLUMN_IS_READ + " INTEGER default 0,"
                + RewardMessageColumns.COLUMN_IS_GETCODE + " INTEGER default 0);";
        // This runs only when the database file has no schema yet, and it creates both tables.
        db.execSQL(createPushMessageSql);
        db.execSQL(createRewardMessageSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }


    /**
     * The selection and arguments are passed as given; a null selection removes every row in the
     * table.
     */
    public int deletePushMessages(
            String selection,
            String[] selectionArgs
    ) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_MESSAGE, selection,
                selectionArgs);

    }

    /**
     * This mirrors deletePushMessages against REWARDMESSAGE; the provider calls it with any
     * item-id clause already appended.
     */
    public int deleteRewardMessages(
            String selection,
            String[] selectionArgs
    ) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_REWARD, selection,
                selectionArgs);
    }
}
