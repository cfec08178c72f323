/*
 * Base of every stored class. It holds the row id and a lifecycle status that EntityManager sets
 * and reads to choose between insert and update.
 */
package com.valvalix.persistent;

import android.database.Cursor;

/**
 * A row of the table named after the subclass. Status 1000 is an entity not stored yet.
 */
public abstract class Entity {
	static final int NEW = 1000, MANAGED = 1001, REMOVED = 1002;

	/**
	 * Stays -1 until an insert succeeds.
	 */
	long _id = -1;

	int _status = NEW;

	public int getStatus() {
		return _status;
	}

	public void setStatus(int status) {
		_status = status;
	}

	public long getId() {
		return _id;
	}

	/** Fills the fields from the row; false lets the manager fill the columns by reflection too. */
	protected boolean entityByCursor(Cursor cursor) {
		return false;
	}
}
