/*
 * These names are written verbatim after ON CONFLICT in a table's UNIQUE constraint.
 */
package com.valvalix.persistent;

/** What SQLite does when a unique constraint is broken. */
public enum ConflictClause {
	ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
