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

import com.pridadex.db.DatabaseContract.PushMessage2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the message store through the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

	@Test
	public void rowsReadBackAndItemUriTakesThatRowAlone() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<Uri> rows = new ArrayList<>();
		for (String title : new String[] {"a", "b", "c"}) {
			ContentValues values = new ContentValues();
			values.put(PushMessage2.MESSAGE_ID, "m-" + title);
			values.put(PushMessage2.TITLE, title);
			values.put(PushMessage2.TYPE, 10);
			rows.add(resolver.insert(PushMessage2.CONTENT_URI, values));
		}
		final boolean[] changed = {false};
		resolver.registerContentObserver(PushMessage2.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});

		assertEquals(1, resolver.delete(rows.get(1), null, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(changed[0]);

		Cursor item = resolver.query(rows.get(0), new String[] {PushMessage2.TITLE}, null, null, null);
		assertEquals(1, item.getCount());
		item.moveToFirst();
		assertEquals("a", item.getString(0));
		ContentValues read = new ContentValues();
		read.put(PushMessage2.IS_READ, 1);
		assertEquals(1, resolver.update(rows.get(2), read, null, null));

		Cursor cursor = resolver.query(PushMessage2.CONTENT_URI, new String[] {PushMessage2.TITLE, PushMessage2.IS_READ},
				null, null, PushMessage2._ID);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("a", cursor.getString(0));
		assertEquals(0, cursor.getInt(1));
		cursor.moveToNext();
		assertEquals("c", cursor.getString(0));
		assertEquals(1, cursor.getInt(1));
		assertEquals(2, resolver.query(PushMessage2.COUNT_URI, null, null, null, null).getCount());
	}
}
