/*
 * Round-trips MsgProto messages through toByteArray and mergeFrom under plain JUnit. It covers
 * signed int, string, long, double and bool fields, repeated strings and repeated messages, a
 * nested message, and a truncated buffer.
 */
package com.valvalix.proto;

import static org.junit.Assert.*;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import java.util.Arrays;
import org.junit.Test;

public class MsgProtoTest {
	@Test
	public void roundTripsEveryFieldKind() throws Exception {
		MsgProto.ActivityInfo ai = new MsgProto.ActivityInfo();
		// A negative id checks that signed values survive encoding.
		ai.id.set(-7);
		ai.theme.set("羽毛球");
		ai.begin_time.set(1418000000000L);
		ai.latitude.set(39.9);
		ai.is_public.set(true);
		ai.pre_users.add("u1");
		// After add("u1") and set("u2") the list reads back as u1, u2, so set on this repeated
		// field appends as well.
		ai.pre_users.set("u2");
		MsgProto.UserInfo ui = new MsgProto.UserInfo();
		ui.uid.set("u3");
		ai.join_users.add(ui);
		MsgProto.ActivityInfo back = new MsgProto.ActivityInfo().mergeFrom(ai.toByteArray());
		assertEquals(-7, back.id.a());
		assertEquals("羽毛球", back.theme.a());
		assertEquals(1418000000000L, back.begin_time.a());
		assertEquals(39.9, back.latitude.a(), 0);
		assertTrue(back.is_public.a());
		// is_join was never set, so has() stays false after the round trip.
		assertFalse(back.is_join.has());
		assertEquals(Arrays.asList("u1", "u2"), back.pre_users.a());
		assertEquals("u3", back.join_users.a(0).uid.a());

		MsgProto.Card card = new MsgProto.Card();
		card.title.set("t");
		MsgProto.Msg msg = new MsgProto.Msg();
		msg.card.set(card);
		MsgProto.Msg msg2 = new MsgProto.Msg();
		msg2.mergeFrom(msg.toByteArray());
		assertTrue(msg2.card.has());
		// The nested card serializes on its own into bytes a fresh Card parses.
		assertEquals("t", new MsgProto.Card().mergeFrom(msg2.card.toByteArray()).title.a());
	}

	@Test(expected = InvalidProtocolBufferMicroException.class)
	public void truncatedBufferThrows() throws Exception {
		MsgProto.Text text = new MsgProto.Text();
		text.content.set("hello");
		byte[] data = text.toByteArray();
		// Dropping the last two bytes leaves the string shorter than its encoded length, which
		// mergeFrom must reject.
		new MsgProto.Text().mergeFrom(Arrays.copyOf(data, data.length - 2));
	}
}
