/*
 * Holds the shared names for the message content provider: its authority, the content URIs and the
 * column names of the push and reward message tables. MessageColumns carries the columns common to
 * both tables, plus _ID from BaseColumns. PushMessage and RewardMessage inherit those columns and
 * add their own URIs, whose path segments must match the patterns DatabaseProvider registers in
 * its UriMatcher. MessageDatabaseHelper builds its CREATE TABLE statements from these same
 * constants, so a renamed constant changes both the schema and the provider's callers.
 */
package com.pridadex.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DatabaseContract {

    /**
     * Every URI in this class is built from this authority, and DatabaseProvider registers its
     * matcher patterns under the same value.
     */
    public static final String AUTHORITY = "com.fuyidai.db.DatabaseProvider";

    /**
     * Root URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * _ID comes from BaseColumns; the provider's item URIs match against it by appending "_id=?".
     */
    public static class MessageColumns implements BaseColumns {
        public static final String MESSAGE_ID = "message_id";
        public static final String USER_ID = "user_id";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TYPE = "type";
        /** 已阅读标志 */
        public static final String IS_READ = "isread";
        /** 即时信息产生的时间 */
        public static final String TIME = "time";
    }


    /**
     * 奖励消息表
     *
     */
    public static class RewardMessage extends MessageColumns {
        /** Uri */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/REWARDMESSAGE");
        /**
         * DatabaseProvider answers this URI from the same table as CONTENT_URI, but without
         * DISTINCT.
         */
        public static final Uri COUNT_URI = Uri.parse("content://" + AUTHORITY + "/REWARDMESSAGE_COUNT");
        public static final Uri ALL_URI = Uri.parse("content://" + AUTHORITY + "/ALL");
        public static final String REWARD_ID = "reward_id";
        /**
         * REWARD_CONTENT and REWARD_TYPE have the same values as the inherited CONTENT and TYPE.
         * IS_READ hides the inherited field with an equal value, so both names refer to the same
         * columns.
         */
        public static final String REWARD_CONTENT = "content";
        public static final String REWARD_SERIAL_NO = "serial_no";
        public static final String REWARD_PICU = "picture_url";
        public static final String REWARD_TYPE = "type";
        public static final String CREAT_TIME = "create_time";
        public static final String END_TIME = "end_time";
        public static final String IS_READ = "isread";
        public static final String IS_GETCODE = "isgetcode";

    }



    /**
     * 即时消息通知表
     *
     */
    public static class PushMessage extends MessageColumns  {
        /** Uri */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PUSHMESSAGE");
        /**
         * The push count URI behaves like its reward counterpart: same table, no DISTINCT.
         */
        public static final Uri COUNT_URI = Uri.parse("content://" + AUTHORITY + "/PUSHMESSAGE_COUNT");
        public static final Uri ALL_URI = Uri.parse("content://" + AUTHORITY + "/ALL");
    }
}
