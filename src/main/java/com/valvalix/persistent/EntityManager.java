/*
 * Maps entity classes to SQLite tables by reflection. Each class's column list is computed once
 * and cached for the whole process. A table is created the first time any operation names it, and
 * its name is then remembered in the factory so later calls skip the DDL. Reads build new
 * instances and fill them either through the entity's own cursor hook or field by field, while
 * writes turn every column field into ContentValues. The entity's status decides whether persist
 * inserts or updates.
 */
package com.valvalix.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes entities: one table per entity class, named after it, with a column per public
 * non-static field of a stored type (not marked notColumn) and the row id _id. close() leaves the
 * shared database open.
 */
public class EntityManager {
	/**
	 * Keyed by class and filled by columns() under the class lock. Field order is whatever
	 * getFields returns, which the language does not tie to declaration order; that order also
	 * sets the column order of created tables.
	 */
	private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<Class<?>, List<Field>>();

	private final EntityManagerFactory factory;

	private final SQLiteDatabase db;

	EntityManager(EntityManagerFactory factory, SQLiteDatabase db) {
		this.factory = factory;
		this.db = db;
	}

	/**
	 * Static and synchronized, so managers on several threads share one cache and the HashMap is
	 * never written concurrently.
	 */
	static synchronized List<Field> columns(Class<?> clazz) {
		List<Field> l = COLUMNS.get(clazz);
		if (l == null) {
			l = new ArrayList<Field>();
			for (Field f : clazz.getFields()) {
				// getFields sees only public fields, inherited ones included; Entity's _id and
				// _status are package-private and so never become columns here.
				if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(notColumn.class) && sqlType(f.getType()) != null)
					l.add(f);
			}
			COLUMNS.put(clazz, l);
		}
		return l;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class)
			return "INTEGER";
		if (t == float.class || t == double.class)
			return "REAL";
		if (t == String.class)
			return "TEXT";
		if (t == byte[].class)
			return "BLOB";
		return null;
	}

	private String table(Class<?> clazz) {
		String name = clazz.getSimpleName();
		// After the first call for a class, no DDL runs again until drop() removes the name.
		if (factory.tables.contains(name))
			return name;
		uniqueConstraints uc = clazz.getAnnotation(uniqueConstraints.class);
		List<String> ucCols = new ArrayList<String>();
		if (uc != null)
			for (String c : uc.columns())
				ucCols.add(c);
		// IF NOT EXISTS makes this harmless for a table made in an earlier run, but an existing
		// table keeps its old columns.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(clazz)) {
			sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			// a column of the table constraint takes its conflict clause from there
			if (f.isAnnotationPresent(unique.class) && !ucCols.contains(f.getName()))
				sql.append(" UNIQUE");
		}
		// Example: GroupInfo yields ", id INTEGER" without a column-level UNIQUE, followed by ",
		// UNIQUE(id) ON CONFLICT REPLACE".
		if (uc != null)
			sql.append(", UNIQUE(").append(android.text.TextUtils.join(",", ucCols)).append(") ON CONFLICT ").append(uc.onConflict().name());
		db.execSQL(sql.append(')').toString());
		factory.tables.add(name);
		return name;
	}

	/**
	 * Booleans become 1 or 0, floats widen to double and other numbers widen to long; any other
	 * value that passed columns() is a String or a byte[].
	 */
	private static ContentValues values(Entity e) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : columns(e.getClass())) {
				Object v = f.get(e);
				String n = f.getName();
				if (v == null)
					cv.putNull(n);
				else if (v instanceof Boolean)
					cv.put(n, ((Boolean) v) ? 1 : 0);
				else if (v instanceof Double || v instanceof Float)
					cv.put(n, ((Number) v).doubleValue());
				else if (v instanceof Number)
					cv.put(n, ((Number) v).longValue());
				else if (v instanceof String)
					cv.put(n, (String) v);
				else
					cv.put(n, (byte[]) v);
			}
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
		return cv;
	}

	/**
	 * newInstance needs an accessible no-argument constructor. An entity whose hook returns true
	 * still gets its _id and status set below.
	 */
	private static <T extends Entity> T read(Class<T> clazz, Cursor c) throws Exception {
		T e = clazz.newInstance();
		if (!e.entityByCursor(c)) {
			for (Field f : columns(clazz)) {
				int i = c.getColumnIndex(f.getName());
				// A field with no column in the row, as with a table made before the field
				// existed, keeps its default value.
				if (i < 0)
					continue;
				Class<?> t = f.getType();
				if (t == int.class)
					f.setInt(e, c.getInt(i));
				else if (t == long.class)
					f.setLong(e, c.getLong(i));
				else if (t == short.class)
					f.setShort(e, c.getShort(i));
				else if (t == byte.class)
					f.setByte(e, (byte) c.getInt(i));
				else if (t == boolean.class)
					f.setBoolean(e, c.getInt(i) > 0);
				else if (t == float.class)
					f.setFloat(e, c.getFloat(i));
				else if (t == double.class)
					f.setDouble(e, c.getDouble(i));
				else if (t == String.class)
					f.set(e, c.getString(i));
				else
					f.set(e, c.getBlob(i));
			}
		}
		// _id is always read, so every result row must include the _id column.
		e._id = c.getLong(c.getColumnIndex("_id"));
		e._status = Entity.MANAGED;
		return e;
	}

	/** The rows found, or null when there are none. limit is "offset,count" or "count". */
	public <T extends Entity> List<T> query(Class<T> clazz, boolean distinct, String selection, String[] args,
			String groupBy, String having, String orderBy, String limit) {
		// A null column list selects every column, which read() relies on for _id.
		Cursor c = db.query(distinct, table(clazz), null, selection, args, groupBy, having, orderBy, limit);
		List<T> list = new ArrayList<T>();
		try {
			while (c.moveToNext())
				list.add(read(clazz, c));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			c.close();
		}
		// An empty result comes back as null, not as an empty list, so callers must check for
		// null.
		return list.isEmpty() ? null : list;
	}

	public <T extends Entity> List<T> queryList(Class<T> clazz, boolean distinct, String selection, String[] args,
			String groupBy, String having, String orderBy, String limit) {
		return query(clazz, distinct, selection, args, groupBy, having, orderBy, limit);
	}

	public <T extends Entity> List<T> queryAll(Class<T> clazz) {
		return query(clazz, false, null, null, null, null, null, null);
	}

	public <T extends Entity> List<T> findAll(Class<T> clazz) {
		return queryAll(clazz);
	}

	public <T extends Entity> T findFirst(Class<T> clazz, String selection, String[] args) {
		List<T> l = query(clazz, false, selection, args, null, null, null, "1");
		// The limit "1" returns at most one row, so get(0) is the first match in SQLite's own
		// order, since no orderBy is given.
		return l == null ? null : l.get(0);
	}

	public <T extends Entity> T find(Class<T> clazz, String selection, String[] args) {
		return findFirst(clazz, selection, args);
	}

	public <T extends Entity> T queryFirst(Class<T> clazz, String selection, String[] args) {
		return findFirst(clazz, selection, args);
	}

	public <T extends Entity> T queryOne(Class<T> clazz, String selection, String[] args) {
		return findFirst(clazz, selection, args);
	}

	/** The row whose first unique field equals key; a null key finds nothing. */
	public <T extends Entity> T findByKey(Class<T> clazz, String key) {
		if (key == null)
			return null;
		for (Field f : columns(clazz))
			if (f.isAnnotationPresent(unique.class))
				return findFirst(clazz, f.getName() + "=?", new String[]{key});
		return null;
	}

	public <T extends Entity> T find(Class<T> clazz, String key) {
		return findByKey(clazz, key);
	}

	public <T extends Entity> T findById(Class<T> clazz, String key) {
		return findByKey(clazz, key);
	}

	public <T extends Entity> T findById(Class<T> clazz, long id) {
		return findFirst(clazz, "_id=?", new String[]{id + ""});
	}

	/** Inserts an entity not stored yet; a stored one has its changes saved. */
	public void persist(Entity e) {
		// A removed entity (status 1002) matches neither branch and is left alone.
		if (e._status == Entity.NEW)
			insert(e, -1);
		else if (e._status == Entity.MANAGED)
			update(e);
	}

	public void save(Entity e) {
		persist(e);
	}

	public void persistOrReplace(Entity e) {
		// Applies SQLite's REPLACE to this insert whatever the table declares: a row that clashes
		// on a unique column is deleted and this one is inserted with a new _id.
		insert(e, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** conflict -1: the table's own clauses; a refused row stays unstored (status 1000). */
	private void insert(Entity e, int conflict) {
		String t = table(e.getClass());
		// Either call returns -1 when the row is refused, for example on a UNIQUE clash under
		// ABORT, and the entity then keeps its old _id and status.
		long id = conflict == -1 ? db.insert(t, null, values(e)) : db.insertWithOnConflict(t, null, values(e), conflict);
		if (id != -1) {
			e._id = id;
			e._status = Entity.MANAGED;
		}
	}

	public boolean update(Entity e) {
		// Matches by _id only, so an entity never stored (_id -1) updates nothing and the method
		// returns false.
		return db.update(table(e.getClass()), values(e), "_id=?", new String[]{e._id + ""}) > 0;
	}

	public boolean remove(Entity e) {
		boolean done = db.delete(table(e.getClass()), "_id=?", new String[]{e._id + ""}) > 0;
		// The status becomes REMOVED even when no row matched, and persist() then ignores this
		// entity.
		e._status = Entity.REMOVED;
		return done;
	}

	public EntityTransaction getTransaction() {
		// Each call makes a new wrapper; the transaction lives on the shared database, not on this
		// manager.
		return new EntityTransaction(db);
	}

	public boolean tableExists(String name) {
		// Queries sqlite_master directly, so it also sees tables this manager never made or
		// cached.
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{name});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public boolean drop(Class<? extends Entity> clazz) {
		// Also forgets the name, so the next use of the class recreates the table from the current
		// fields.
		db.execSQL("DROP TABLE IF EXISTS " + clazz.getSimpleName());
		factory.tables.remove(clazz.getSimpleName());
		return true;
	}

	/** The database is the factory's and stays open. */
	public void close() {
	}

	public void commit() {
		close();
	}
}
