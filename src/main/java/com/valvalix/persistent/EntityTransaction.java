/*
 * Thin wrapper over SQLiteDatabase's transaction calls. end() must run after every begin(),
 * usually in a finally block, or the database stays inside the transaction.
 */
package com.valvalix.persistent;

import android.database.sqlite.SQLiteDatabase;

/** begin, work, commit (marks it successful), end (rolls back unless committed). */
public class EntityTransaction {
	private final SQLiteDatabase db;

	EntityTransaction(SQLiteDatabase db) {
		this.db = db;
	}

	public void begin() {
		db.beginTransaction();
	}

	public void commit() {
		db.setTransactionSuccessful();
	}

	public void end() {
		db.endTransaction();
	}
}
