package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	private static void write(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
	}

	@Test
	public void cacheSizeInMbAndDeleteAll() throws IOException {
		String path = FileUtils.getDir("tempdata");
		File dir = new File(path);
		assertTrue(dir.isDirectory());
		write(new File(dir, "a"), 512 * 1024);
		write(new File(dir, "sub/b"), 256 * 1024);
		assertEquals(0.75, FileUtils.getSize(dir), 1e-9);

		FileUtils.deleteAll(dir);
		assertFalse(dir.exists());
		assertEquals(0, FileUtils.getSize(new File(FileUtils.getDir("tempdata"))), 0);
	}

	@Test
	public void chatPeerIsUpdatedInPlace() {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues peer = new ContentValues();
		peer.put("hxid", "u1");
		peer.put("nickname", "A");
		peer.put("imgurl", "http://a/h.png");
		DbUtils.handleUserDb(context, peer);
		peer = new ContentValues();
		peer.put("hxid", "u1");
		peer.put("nickname", "B");
		DbUtils.handleUserDb(context, peer);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DbUtils.DB_NAME).getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT nickname, imgurl FROM user", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("B", c.getString(0));
		assertEquals("http://a/h.png", c.getString(1));
		c.close();
		db.close();
	}
}
