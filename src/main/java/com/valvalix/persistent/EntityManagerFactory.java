/*
 * Wraps one SQLiteOpenHelper at version 1 whose create and upgrade hooks are empty, because
 * EntityManager creates tables on first use. Every manager gets the helper's writable database and
 * shares this factory's set of table names.
 */
package com.valvalix.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Owns the one database of the app; every manager it makes shares it, so managers may be made and
 * closed on any thread.
 */
public class EntityManagerFactory {
	private final SQLiteOpenHelper helper;

	/** Tables known to exist (they are made on first use). */
	final Set<String> tables = Collections.synchronizedSet(new HashSet<String>());

	public EntityManagerFactory(Context context, String name) {
		helper = new SQLiteOpenHelper(context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public EntityManager createEntityManager() {
		// getWritableDatabase opens the database on the first call and returns the same open
		// instance afterwards.
		return new EntityManager(this, helper.getWritableDatabase());
	}

	public EntityManager create() {
		return createEntityManager();
	}
}
