/*
 * Checks how EntityManager handles unique keys, updates and null keys, and that stored entities
 * round-trip through a Parcel. Each test opens its own database file so the two do not share rows.
 */
package com.valvalix.persistent;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.Message;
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
		// The same uid with a new name replaces the row instead of adding one.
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
		// The duplicate id is refused, so the stored row keeps "A". The refused entity's status
		// reads 1000 afterwards.
		em.persist(b);
		assertEquals(1000, b.getStatus());
		assertEquals("A", em.findByKey(FieldInfo.class, "5").pos);

		// a stored entity persisted again has its changes saved; a null key finds nothing
		a.pos = "C";
		// Persisting an already stored entity saves its changed field rather than being refused.
		em.persist(a);
		assertEquals("C", em.findByKey(FieldInfo.class, "5").pos);
		// A null key returns null instead of failing.
		assertEquals(null, em.findByKey(People.class, null));
		em.close();
	}

	@Test
	public void storedRowsKeepTheirFieldsThroughAParcel() {
		EntityManager em = new EntityManagerFactory(RuntimeEnvironment.getApplication(), "p.db").createEntityManager();
		People p = new People("u2", "王五");
		p.address = "朝阳区";
		p.rank = "3";
		p.age = 30;
		p.finance = 2;
		p.ballsExtra = "[1]";
		p.isManualLoc = true;
		em.persist(p);
		// The message's key is 7, looked up below as the string "7".
		Message m = new Message(7, "u2", "u1", 1000L, "voice.amr", Message.VOICE, 1, null);
		m.duration = 4;
		m.isRead = true;
		m.name = "王五";
		m.groupName = "夜跑群";
		em.persist(m);

		// Both entities are written into one parcel, rewound to 0, then read back in the same
		// order.
		Parcel parcel = Parcel.obtain();
		em.findByKey(People.class, "u2").writeToParcel(parcel, 0);
		em.findByKey(Message.class, "7").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		People q = People.CREATOR.createFromParcel(parcel);
		Message n = Message.CREATOR.createFromParcel(parcel);
		assertEquals("朝阳区 3 30 2 [1] true", q.address + " " + q.rank + " " + q.age + " " + q.finance + " " + q.ballsExtra + " " + q.isManualLoc);
		assertEquals("4 true 王五 夜跑群", n.duration + " " + n.isRead + " " + n.name + " " + n.groupName);
		em.close();
	}
}
