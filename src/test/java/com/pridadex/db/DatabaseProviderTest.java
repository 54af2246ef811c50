/*
 * Checks the app's message content provider through a ContentResolver, running one shared routine
 * for the push table and then for the reward table. The routine inserts three rows and keeps the
 * item URIs that insert returns. It then watches the table URI and exercises delete, single-row
 * query and update on those item URIs. Finally it reads the whole table and its count URI. The
 * observer is registered only after the inserts, so the flag can be set by the delete's
 * notification but not by the inserts, and the final counts assume exactly one of the three rows
 * was removed.
 */
package com.pridadex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.pridadex.db.DatabaseContract.MessageColumns;
import com.pridadex.db.DatabaseContract.PushMessage;
import com.pridadex.db.DatabaseContract.RewardMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the message store through the app's provider, for its push and its reward message tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

	@Test
	public void rowsReadBackAndItemUriTakesThatRowAlone() {
		checkTable(PushMessage.CONTENT_URI, PushMessage.COUNT_URI, PushMessage.MESSAGE_ID);
		checkTable(RewardMessage.CONTENT_URI, RewardMessage.COUNT_URI, RewardMessage.REWARD_ID);
	}

	/** The table's own id column is idColumn; the other columns are the same in both tables. */
	private static void checkTable(Uri contentUri, Uri countUri, String idColumn) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<Uri> rows = new ArrayList<>();
		// Three rows titled a, b and c get ids m-a, m-b and m-c, and rows keeps their item URIs in
		// insert order, so indexes 0, 1 and 2 mean a, b and c below.
		for (String title : new String[] {"a", "b", "c"}) {
			ContentValues values = new ContentValues();
			values.put(idColumn, "m-" + title);
			values.put(MessageColumns.TITLE, title);
			values.put(MessageColumns.TYPE, 10);
			rows.add(resolver.insert(contentUri, values));
		}
		// A one-element array lets the anonymous observer set a flag that this method can read
		// afterwards.
		final boolean[] changed = {false};
		resolver.registerContentObserver(contentUri, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});

		assertEquals(1, resolver.delete(rows.get(1), null, null));
		// The main looper is idled so that any notification work queued on it has run before the
		// flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(changed[0]);

		Cursor item = resolver.query(rows.get(0), new String[] {MessageColumns.TITLE}, null, null, null);
		assertEquals(1, item.getCount());
		item.moveToFirst();
		assertEquals("a", item.getString(0));
		ContentValues read = new ContentValues();
		read.put(MessageColumns.IS_READ, 1);
		assertEquals(1, resolver.update(rows.get(2), read, null, null));

		Cursor cursor = resolver.query(contentUri, new String[] {MessageColumns.TITLE, MessageColumns.IS_READ},
				null, null, MessageColumns._ID);
		// Row b was deleted, so two rows remain; sorted by _ID they come back as a, still unread
		// (0), then c, marked read (1) by the update.
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("a", cursor.getString(0));
		assertEquals(0, cursor.getInt(1));
		cursor.moveToNext();
		assertEquals("c", cursor.getString(0));
		assertEquals(1, cursor.getInt(1));
		// The count URI's cursor agrees with the table: two rows.
		assertEquals(2, resolver.query(countUri, null, null, null, null).getCount());
	}
}
