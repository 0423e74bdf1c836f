/*
 * Inserts or updates one chat contact row in the local SQLite database. Each call builds a fresh
 * helper, which creates the user table on first use, then writes the row and closes the helper.
 */
package com.MIRIVO.sph.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：聊天对象（即时通讯账号hxid、昵称nickname、头像imgurl）
 */
public class DbUtils {

	static final String DB_NAME = "sph.db";

	/** 按hxid更新聊天对象，没有则插入；values中没有的列保持原值 */
	public static void handleUserDb(Context context, ContentValues values) {
		// The version is 1 and onUpgrade is empty, and onCreate runs only when the database file
		// does not exist yet, so a schema change here never reaches an existing install.
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE user (hxid TEXT PRIMARY KEY, nickname TEXT, imgurl TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Example: {hxid "a", nickname "Ann"} on an empty table updates 0 rows and inserts,
			// leaving imgurl null. A later {hxid "a", imgurl "u"} updates 1 row and keeps nickname
			// "Ann".
			if (db.update("user", values, "hxid=?", new String[] { values.getAsString("hxid") }) == 0) {
				db.insert("user", null, values);
			}
		} finally {
			// Closing in finally releases the database even when the write throws.
			helper.close();
		}
	}
}
