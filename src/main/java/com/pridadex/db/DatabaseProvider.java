/*
 * Serves the push and reward message tables through Android's ContentProvider API. A static
 * UriMatcher maps six path patterns to integer codes, and each operation switches on the code to
 * pick a table. For an item URI ending in a number, the operation also narrows the caller's
 * selection with "_id=?" bound to that number. A single MessageDatabaseHelper, created in
 * onCreate, is shared by all operations. Writes call notifyChange, and query registers each
 * returned cursor on its request URI, so observers of these URIs learn about changes made through
 * this provider.
 */
package com.pridadex.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.List;

public class DatabaseProvider extends ContentProvider {
    private static final String TAG = "fuyidai.DatabaseProvider";
    private MessageDatabaseHelper dbHelper;

    /**
     * The matcher is built once when the class loads and is shared by every provider instance.
     */
    private static UriMatcher uriMatcher;
    private static final int DB_PUSHMESSAGE = 1;
    private static final int DB_PUSHMESSAGE_ITEM = 2;
    private static final int DB_PUSHMESSAGE_COUNT = 3;
    private static final int DB_REWARDMESSAGE = 4;
    private static final int DB_REWARDMESSAGE_ITEM = 5;
    private static final int DB_REWARDMESSAGE_COUNT = 6;


    static {
        // NO_MATCH is returned for any path not registered below, and each operation's default
        // branch (or missing case) handles it.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(DatabaseContract.AUTHORITY, "PUSHMESSAGE", DB_PUSHMESSAGE);
        // "#" matches only a numeric segment, so a path like PUSHMESSAGE/abc matches nothing.
        uriMatcher.addURI(DatabaseContract.AUTHORITY, "PUSHMESSAGE/#", DB_PUSHMESSAGE_ITEM);
        uriMatcher.addURI(DatabaseContract.AUTHORITY, "PUSHMESSAGE_COUNT", DB_PUSHMESSAGE_COUNT);

        uriMatcher.addURI(DatabaseContract.AUTHORITY, "REWARDMESSAGE", DB_REWARDMESSAGE);
        uriMatcher.addURI(DatabaseContract.AUTHORITY, "REWARDMESSAGE/#", DB_REWARDMESSAGE_ITEM);
        uriMatcher.addURI(DatabaseContract.AUTHORITY, "REWARDMESSAGE_COUNT", DB_REWARDMESSAGE_COUNT);
    }

    // An item URI (…/#) takes only the row with its id, which joins the selection as an argument.
    private static String idWhere(String selection) {
        // If selection is null or empty, the result is just "_id=?"; otherwise it is "(selection)
        // AND (_id=?)".
        return DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        // The id is appended after the caller's arguments so the values line up with the
        // placeholders. For example, selection "isread=?" with args {"0"} on PUSHMESSAGE/7 becomes
        // "(isread=?) AND (_id=?)" with {"0","7"}.
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedCount = 0;
        final int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            // There is no break here on purpose: the item case narrows the selection to one id,
            // then falls through to the collection case that performs the delete.
            case DB_PUSHMESSAGE_ITEM:
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
            case DB_PUSHMESSAGE:
                deletedCount = dbHelper.deletePushMessages(selection, selectionArgs);
                // Observers are notified on the URI as the caller gave it, item or collection.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case DB_REWARDMESSAGE_ITEM:
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
            case DB_REWARDMESSAGE:
                deletedCount = dbHelper.deleteRewardMessages(selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        // Count URIs and unmatched URIs reach no case, so they return 0 without deleting anything
        // or sending a notification.
        return deletedCount;
    }

    @Override
    public String getType(Uri uri) {
        // The prefix gets ".dir" for collection and count URIs and ".item" for a single row,
        // forming standard cursor MIME types.
        String type = "vnd.android.cursor";
        int code = uriMatcher.match(uri);
        switch (code) {
            case DB_PUSHMESSAGE:
                type += ".dir/vnd.fuyidai.pushmessage";
                break;
            case DB_PUSHMESSAGE_COUNT:
                type += ".dir/vnd.fuyidai.pushmessage";
                break;
            case DB_PUSHMESSAGE_ITEM:
                type += ".item/vnd.fuyidai.pushmessage";
                break;
            case DB_REWARDMESSAGE:
                type += ".dir/vnd.fuyidai.rewardmessage";
                break;
            case DB_REWARDMESSAGE_COUNT:
                type += ".dir/vnd.fuyidai.rewardmessage";
                break;
            case DB_REWARDMESSAGE_ITEM:
                type += ".item/vnd.fuyidai.rewardmessage";
                break;
            default:
                // Unknown URIs get a null type.
                return null;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only collection URIs insert. Item, count and unknown URIs are logged and return null
        // without any notification.
        Uri newUri = null;
        switch (uriMatcher.match(uri)) {
            case DB_PUSHMESSAGE:
                long rowId = dbHelper.getWritableDatabase().insert(MessageDatabaseHelper.TABLE_NAME_MESSAGE,
                        null, values);
                // SQLiteDatabase.insert returns -1 when the row is not written, and that value is
                // appended to the URI as it is.
                newUri = ContentUris.withAppendedId(uri, rowId);
                break;
            case DB_REWARDMESSAGE:
                long rId = dbHelper.getWritableDatabase()
                        .insert(MessageDatabaseHelper.TABLE_NAME_REWARD, null,
                                values);
                newUri = ContentUris.withAppendedId(uri, rId);
                break;
            default:
                Log.e(TAG, "Unable to match the insert URI: " + uri.toString());
                break;
        }
        ContentResolver resolver = getContext().getContentResolver();
        if (newUri != null) {

            // The notification targets the new row's URI, so observers on the collection URI
            // receive it only if they registered for descendants.
            resolver.notifyChange(newUri, null);
        }
        return newUri;
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; the file is opened or created on the
        // first getWritableDatabase call.
        if (dbHelper == null) {
            Context ctx = getContext();
            dbHelper = new MessageDatabaseHelper(ctx);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(TAG, "query:" + uri.toString());
        // /content://com.fuyidai.db.DatabaseProvider/PUSHMESSAGE/#
        int code = uriMatcher.match(uri);
        List<String> paths = uri.getPathSegments();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Row lists are DISTINCT by default. The count cases turn this off so identical rows each
        // count toward the cursor's size.
        queryBuilder.setDistinct(true);
        String tableName = null;
        Cursor ret = null;
        switch (code) {
            case DB_PUSHMESSAGE_ITEM:
                tableName = MessageDatabaseHelper.TABLE_NAME_MESSAGE;
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
                break;
            case DB_PUSHMESSAGE:
                tableName = MessageDatabaseHelper.TABLE_NAME_MESSAGE;
                break;
            case DB_PUSHMESSAGE_COUNT:
                tableName = MessageDatabaseHelper.TABLE_NAME_MESSAGE;
                queryBuilder.setDistinct(false);
                break;
            case DB_REWARDMESSAGE_ITEM:
                tableName = MessageDatabaseHelper.TABLE_NAME_REWARD;
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
                break;
            case DB_REWARDMESSAGE:
                tableName = MessageDatabaseHelper.TABLE_NAME_REWARD;
                break;
            case DB_REWARDMESSAGE_COUNT:
                tableName = MessageDatabaseHelper.TABLE_NAME_REWARD;
                queryBuilder.setDistinct(false);
                break;
            default:
                Log.e(TAG, "Unable to come to an action in the query uri: " + uri.toString());
                return null;
        }
        // Every matched case has set tableName before this point, because the default branch
        // already returned.
        queryBuilder.setTables(tableName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // No GROUP BY or HAVING is used; projection, selection and sortOrder are passed
            // through from the caller.
            ret = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
            // Registering the request URI marks this cursor as changed when notifyChange is called
            // on that URI.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getStackTrace().toString());
        } finally {
            return ret;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        Uri resultUri = null;
        String tableName = null;
        switch (code) {
            case DB_PUSHMESSAGE_ITEM:
                tableName = MessageDatabaseHelper.TABLE_NAME_MESSAGE;
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
                // Every push update notifies PushMessage.CONTENT_URI with id 0 appended, not the
                // request URI. Only observers registered for descendants of the collection URI
                // receive it.
                resultUri = ContentUris
                        .withAppendedId(DatabaseContract.PushMessage.CONTENT_URI, 0);
                break;
            case DB_PUSHMESSAGE:
                tableName = MessageDatabaseHelper.TABLE_NAME_MESSAGE;
                resultUri = ContentUris
                        .withAppendedId(DatabaseContract.PushMessage.CONTENT_URI, 0);
                break;
            case DB_REWARDMESSAGE:
                tableName = MessageDatabaseHelper.TABLE_NAME_REWARD;
                // Reward updates notify RewardMessage.CONTENT_URI/0 in the same way.
                resultUri = ContentUris
                        .withAppendedId(DatabaseContract.RewardMessage.CONTENT_URI, 0);
                break;
            case DB_REWARDMESSAGE_ITEM:
                tableName = MessageDatabaseHelper.TABLE_NAME_REWARD;
                selection = idWhere(selection);
                selectionArgs = idArgs(uri, selectionArgs);
                resultUri = ContentUris
                        .withAppendedId(DatabaseContract.RewardMessage.CONTENT_URI, 0);
                break;
            default:
                Log.e(TAG, "Unable to come to an action in the query uri" + uri.toString());
                return -1;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The return value is the number of rows the update changed.
        int ret = db.update(tableName, values, selection, selectionArgs);
        ContentResolver resolver = getContext().getContentResolver();
        if (resultUri != null) {
            resolver.notifyChange(resultUri, null);
        }
        return ret;
    }
}
