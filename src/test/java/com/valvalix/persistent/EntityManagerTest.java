/*
 * Exercises EntityManager on its own t.db store under a plain Application. It checks how persist
 * handles a unique-key clash for each entity, that persisting a stored entity again saves its
 * changes, and that a null key finds nothing.
 */
package com.valvalix.persistent;

import static org.junit.Assert.assertEquals;

import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EntityManagerTest {
	@Test
	public void uniqueKeysFollowTheirConflictClause() {
		EntityManager em = new EntityManagerFactory(RuntimeEnvironment.getApplication(), "t.db").createEntityManager();
		// People: UNIQUE(uid) ON CONFLICT REPLACE, so the second row replaces the first
		em.persist(new People("u1", "张三"));
		em.persist(new People("u1", "李四"));
		assertEquals(1, em.queryAll(People.class).size());
		assertEquals("李四", em.findByKey(People.class, "u1").name);

		// FieldInfo: a plain UNIQUE id, so the second insert is refused
		FieldInfo a = new FieldInfo();
		a.id = 5;
		a.pos = "A";
		FieldInfo b = new FieldInfo();
		b.id = 5;
		b.pos = "B";
		em.persist(a);
		em.persist(b);
		// The refused insert leaves status 1000 on b, and the stored row keeps pos A.
		assertEquals(1000, b.getStatus());
		assertEquals("A", em.findByKey(FieldInfo.class, "5").pos);

		// a stored entity persisted again has its changes saved; a null key finds nothing
		a.pos = "C";
		em.persist(a);
		assertEquals("C", em.findByKey(FieldInfo.class, "5").pos);
		assertEquals(null, em.findByKey(People.class, null));
		// Closes the manager so its database is released when the test ends.
		em.close();
	}
}
