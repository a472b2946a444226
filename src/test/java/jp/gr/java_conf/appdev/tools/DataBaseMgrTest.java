/*
 * Each test gets a DataBaseMgr on a bare Activity with table T in test.db, and a RecordData
 * template with a text column name and an integer column time holding TIME. setUp runs init,
 * openHelper and openDb in that order and requires each to succeed. The tests then close and
 * reopen, or write one row and read it back both by index and through a query cursor.
 */
package jp.gr.java_conf.appdev.tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.gr.java_conf.appdev.tools.DataBaseMgr.RecordData;
import jp.gr.java_conf.appdev.tools.DataBaseMgr.RecordDataValue;

/** Opening the database again, and reading rows back. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseMgrTest {
	/** A millisecond timestamp, wider than 32 bits. */
	private static final long TIME = 1765800000000L;

	private DataBaseMgr mDb;
	private RecordData mRecord;

	@Before
	public void setUp() {
		// An Activity that is built but not created serves as the Context.
		mDb = new DataBaseMgr(Robolectric.buildActivity(Activity.class).get());
		mRecord = new RecordData();
		mRecord.add(new RecordDataValue("name"));
		mRecord.add(new RecordDataValue("time", RecordDataValue.DATATYPE_INTEGER));
		mRecord.setValue("name", "a");
		mRecord.setValue("time", TIME);
		assertTrue(mDb.init());
		assertTrue(mDb.openHelper("test.db", "T", mRecord));
		assertTrue(mDb.openDb(false));
	}

	@Test
	public void opensAgainAfterEnd() {
		// After end, openHelper and openDb must succeed again on the same manager, and a write
		// must work.
		mDb.end();
		assertTrue(mDb.openHelper("test.db", "T", mRecord));
		assertTrue(mDb.openDb(false));
		assertTrue(mDb.addRecordData(mRecord));
	}

	@Test
	public void readsLongValuesWhole() {
		assertTrue(mDb.addRecordData(mRecord));
		// The copy keeps the column layout. time is zeroed so that only a correct read brings back
		// TIME.
		RecordData read = new RecordData(mRecord);
		read.setValue("time", 0);
		// Index 0 is the row just added.
		assertTrue(mDb.getRecord(read, 0));
		assertEquals(TIME, read.getValue_int("time", 0));

		read.setValue("time", 0);
		Cursor c = mDb.queryRecordStart(read, null, null);
		assertEquals(0, mDb.queryRecord(c, read));
		// The cursor from queryRecordStart is handed to queryRecordEnd when done.
		mDb.queryRecordEnd(c);
		// Both paths, by index and by cursor, must return the full value above Integer.MAX_VALUE.
		assertEquals(TIME, read.getValue_int("time", 0));
	}
}
