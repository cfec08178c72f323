/*
 * Declares the messages exchanged with the server as micro protobuf classes. Each public final
 * field is one tagged field, and nested or repeated fields reuse the other classes here; for
 * example, UserInfo appears inside UserList, Group and ActivityInfo. The number passed to each
 * field constructor is its wire tag, so the peer must use the same tag and type, and a tag must
 * never be reused for another meaning. Fields the sender leaves unset decode to their defaults: 0,
 * false or the empty string.
 */
package com.valvalix.proto;

import com.tencent.mobileqq.pb.*;

/** The messages of every request and reply; field numbers follow declaration order. */
public final class MsgProto {
	/**
	 * Generic reply with a return code, an info string and an id.
	 */
	public static final class Result extends MessageMicro<Result> {
		public final PBInt32Field ret = new PBInt32Field(1);
		public final PBStringField info = new PBStringField(2);
		public final PBInt32Field id = new PBInt32Field(3);
	}

	/**
	 * Request keyed by an integer id, with a time and a free-text extra.
	 */
	public static final class Id extends MessageMicro<Id> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBInt64Field time = new PBInt64Field(2);
		public final PBStringField extra = new PBStringField(3);
	}

	/**
	 * Same shape as Id, minus the extra, but keyed by a string uid.
	 */
	public static final class Uid extends MessageMicro<Uid> {
		public final PBStringField uid = new PBStringField(1);
		public final PBInt64Field time = new PBInt64Field(2);
	}

	/**
	 * Time, Int, Bool and Text each wrap one value, so a lone scalar can be sent as a message.
	 */
	public static final class Time extends MessageMicro<Time> {
		public final PBInt64Field time = new PBInt64Field(1);
	}

	public static final class Int extends MessageMicro<Int> {
		public final PBInt32Field n = new PBInt32Field(1);
	}

	public static final class Bool extends MessageMicro<Bool> {
		public final PBBoolField flag = new PBBoolField(1);
	}

	public static final class Text extends MessageMicro<Text> {
		public final PBStringField content = new PBStringField(1);
	}

	/**
	 * Three integers with generic names; their meaning comes from whichever request uses the
	 * message.
	 */
	public static final class ThreeInt extends MessageMicro<ThreeInt> {
		public final PBInt32Field int1 = new PBInt32Field(1);
		public final PBInt32Field int2 = new PBInt32Field(2);
		public final PBInt32Field int3 = new PBInt32Field(3);
	}

	/**
	 * Both coordinates are doubles, which protobuf encodes as fixed 64-bit values.
	 */
	public static final class Loc extends MessageMicro<Loc> {
		public final PBDoubleField latitude = new PBDoubleField(1);
		public final PBDoubleField longitude = new PBDoubleField(2);
	}

	/**
	 * Login request; version is an int32 sent beside the user and password strings.
	 */
	public static final class LoginInfo extends MessageMicro<LoginInfo> {
		public final PBStringField user = new PBStringField(1);
		public final PBStringField password = new PBStringField(2);
		public final PBInt32Field version = new PBInt32Field(3);
	}

	/**
	 * gender is a bool, so it holds only two values, and false is also what an unset field decodes
	 * to.
	 */
	public static final class RegisterInfo extends MessageMicro<RegisterInfo> {
		public final PBStringField uid = new PBStringField(1);
		public final PBStringField name = new PBStringField(2);
		public final PBStringField password = new PBStringField(3);
		public final PBBoolField gender = new PBBoolField(4);
	}

	public static final class VerifyPhone extends MessageMicro<VerifyPhone> {
		public final PBStringField phone = new PBStringField(1);
	}

	/**
	 * Carries the phone again beside the code.
	 */
	public static final class VerifyCode extends MessageMicro<VerifyCode> {
		public final PBStringField phone = new PBStringField(1);
		public final PBStringField code = new PBStringField(2);
	}

	/**
	 * cost and history are strings rather than numbers, so any text can be sent in them.
	 */
	public static final class Coach extends MessageMicro<Coach> {
		public final PBInt32Field type = new PBInt32Field(1);
		public final PBInt32Field level = new PBInt32Field(2);
		public final PBInt32Field age = new PBInt32Field(3);
		public final PBStringField cost = new PBStringField(4);
		public final PBStringField history = new PBStringField(5);
		public final PBStringField address = new PBStringField(6);
	}

	/**
	 * This protocol's own Field message, not java.lang.reflect.Field; code that imports both must
	 * qualify one of them.
	 */
	public static final class Field extends MessageMicro<Field> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBInt32Field vid = new PBInt32Field(2);
		public final PBInt32Field type = new PBInt32Field(3);
		public final PBInt32Field amount = new PBInt32Field(4);
		public final PBStringField cost = new PBStringField(5);
		public final PBStringField material = new PBStringField(6);
		public final PBStringField pos = new PBStringField(7);
	}

	/**
	 * A venue embeds all its Field entries as repeated messages under tag 10, so one Venue message
	 * carries them all.
	 */
	public static final class Venue extends MessageMicro<Venue> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBStringField uid = new PBStringField(2);
		public final PBStringField name = new PBStringField(3);
		public final PBStringField phone = new PBStringField(4);
		public final PBStringField address = new PBStringField(5);
		public final PBStringField detail = new PBStringField(6);
		public final PBDoubleField latitude = new PBDoubleField(7);
		public final PBDoubleField longitude = new PBDoubleField(8);
		public final PBInt64Field time = new PBInt64Field(9);
		public final PBRepeatMessageField<Field> fields = new PBRepeatMessageField<Field>(10, Field.class);
	}

	/**
	 * Repeated venues under tag 1 and an int32 id under tag 2.
	 */
	public static final class VenueList extends MessageMicro<VenueList> {
		public final PBRepeatMessageField<Venue> venues = new PBRepeatMessageField<Venue>(1, Venue.class);
		public final PBInt32Field id = new PBInt32Field(2);
	}

	/**
	 * The widest user message, reused inside UserList, Group and ActivityInfo. Its 16 tags are
	 * shared by all those containers, so changing one affects every one of them.
	 */
	public static final class UserInfo extends MessageMicro<UserInfo> {
		public final PBStringField uid = new PBStringField(1);
		public final PBStringField name = new PBStringField(2);
		public final PBStringField sign = new PBStringField(3);
		public final PBStringField history = new PBStringField(4);
		public final PBStringField address = new PBStringField(5);
		public final PBStringField cost = new PBStringField(6);
		public final PBBoolField gender = new PBBoolField(7);
		public final PBBoolField is_coach = new PBBoolField(8);
		public final PBBoolField is_manual_loc = new PBBoolField(9);
		public final PBInt64Field time = new PBInt64Field(10);
		public final PBDoubleField latitude = new PBDoubleField(11);
		public final PBDoubleField longitude = new PBDoubleField(12);
		public final PBInt32Field favor = new PBInt32Field(13);
		public final PBInt32Field coach_age = new PBInt32Field(14);
		public final PBInt32Field coach_type = new PBInt32Field(15);
		public final PBInt32Field level = new PBInt32Field(16);
	}

	/**
	 * Repeated UserInfo under tag 1, with a time value beside it.
	 */
	public static final class UserList extends MessageMicro<UserList> {
		public final PBRepeatMessageField<UserInfo> users = new PBRepeatMessageField<UserInfo>(1, UserInfo.class);
		public final PBInt64Field time = new PBInt64Field(2);
	}

	/**
	 * Group carries its members as full UserInfo messages, while AddGroupMembers uses a plain
	 * repeated field.
	 */
	public static final class Group extends MessageMicro<Group> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBStringField name = new PBStringField(2);
		public final PBStringField uid = new PBStringField(3);
		public final PBInt64Field time = new PBInt64Field(4);
		public final PBRepeatMessageField<UserInfo> users = new PBRepeatMessageField<UserInfo>(5, UserInfo.class);
	}

	public static final class GroupList extends MessageMicro<GroupList> {
		public final PBRepeatMessageField<Group> groups = new PBRepeatMessageField<Group>(1, Group.class);
		public final PBInt64Field time = new PBInt64Field(2);
	}

	/**
	 * The element type of members is not given at this declaration, unlike the message lists.
	 */
	public static final class AddGroupMembers extends MessageMicro<AddGroupMembers> {
		public final PBInt32Field gid = new PBInt32Field(1);
		public final PBRepeatField members = new PBRepeatField(2);
	}

	/**
	 * One repeated field plus a single name string.
	 */
	public static final class StringList extends MessageMicro<StringList> {
		public final PBRepeatField text = new PBRepeatField(1);
		public final PBStringField name = new PBStringField(2);
	}

	public static final class GroupMessage extends MessageMicro<GroupMessage> {
		public final PBInt32Field aid = new PBInt32Field(1);
		public final PBInt32Field id = new PBInt32Field(2);
		public final PBInt32Field type = new PBInt32Field(3);
	}

	/**
	 * Sent nested inside Msg at tag 13, not on its own.
	 */
	public static final class Card extends MessageMicro<Card> {
		public final PBInt32Field action = new PBInt32Field(1);
		public final PBInt32Field id = new PBInt32Field(2);
		public final PBInt32Field icon_id = new PBInt32Field(3);
		public final PBStringField title = new PBStringField(4);
		public final PBStringField summary = new PBStringField(5);
	}

	/**
	 * One message: twelve scalar fields plus an embedded Card.
	 */
	public static final class Msg extends MessageMicro<Msg> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBStringField from = new PBStringField(2);
		public final PBStringField to = new PBStringField(3);
		public final PBStringField name = new PBStringField(4);
		public final PBStringField msg = new PBStringField(5);
		public final PBStringField group_name = new PBStringField(6);
		public final PBInt64Field time = new PBInt64Field(7);
		public final PBInt32Field type = new PBInt32Field(8);
		public final PBInt32Field totype = new PBInt32Field(9);
		public final PBInt32Field aid = new PBInt32Field(10);
		public final PBInt32Field cid = new PBInt32Field(11);
		public final PBBoolField gender = new PBBoolField(12);
		/**
		 * A nested message field: at(13) gives this Card instance tag 13 inside Msg, in place of a
		 * PB field wrapper.
		 */
		public final Card card = new Card().at(13);
	}

	/**
	 * Holds only a repeated Msg field, with no time value beside it.
	 */
	public static final class Messages extends MessageMicro<Messages> {
		public final PBRepeatMessageField<Msg> messages = new PBRepeatMessageField<Msg>(1, Msg.class);
	}

	/**
	 * The largest message, with 34 tags. Tags 15 to 20 are all int64 and 21 and 22 are the
	 * coordinates. join_users holds full UserInfo messages, while pre_users, a_users and b_users
	 * use plain repeated fields.
	 */
	public static final class ActivityInfo extends MessageMicro<ActivityInfo> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBStringField uid = new PBStringField(2);
		public final PBStringField theme = new PBStringField(3);
		public final PBStringField address = new PBStringField(4);
		public final PBStringField detail = new PBStringField(5);
		public final PBInt32Field type = new PBInt32Field(6);
		public final PBInt32Field subtype = new PBInt32Field(7);
		public final PBInt32Field min = new PBInt32Field(8);
		public final PBInt32Field max = new PBInt32Field(9);
		public final PBInt32Field price = new PBInt32Field(10);
		public final PBInt32Field weeks = new PBInt32Field(11);
		public final PBInt32Field parent_id = new PBInt32Field(12);
		public final PBInt32Field aclub = new PBInt32Field(13);
		public final PBInt32Field bclub = new PBInt32Field(14);
		public final PBInt64Field begin_time = new PBInt64Field(15);
		public final PBInt64Field end_time = new PBInt64Field(16);
		public final PBInt64Field create_time = new PBInt64Field(17);
		public final PBInt64Field people_time = new PBInt64Field(18);
		public final PBInt64Field field_time = new PBInt64Field(19);
		public final PBInt64Field time = new PBInt64Field(20);
		public final PBDoubleField latitude = new PBDoubleField(21);
		public final PBDoubleField longitude = new PBDoubleField(22);
		public final PBBoolField is_public = new PBBoolField(23);
		public final PBBoolField is_public_vs = new PBBoolField(24);
		public final PBBoolField is_join = new PBBoolField(25);
		public final PBBoolField is_pre = new PBBoolField(26);
		public final PBRepeatMessageField<UserInfo> join_users = new PBRepeatMessageField<UserInfo>(27, UserInfo.class);
		public final PBRepeatField pre_users = new PBRepeatField(28);
		public final PBRepeatField a_users = new PBRepeatField(29);
		public final PBRepeatField b_users = new PBRepeatField(30);
		public final PBInt32Field ascore = new PBInt32Field(31);
		public final PBInt32Field bscore = new PBInt32Field(32);
		public final PBBoolField need_confirm_score = new PBBoolField(33);
		public final PBBoolField need_confirm = new PBBoolField(34);
	}

	/**
	 * Repeated ActivityInfo under tag 1, with a time value beside it, the same layout as UserList
	 * and GroupList.
	 */
	public static final class ActivityList extends MessageMicro<ActivityList> {
		public final PBRepeatMessageField<ActivityInfo> activity_list = new PBRepeatMessageField<ActivityInfo>(1, ActivityInfo.class);
		public final PBInt64Field time = new PBInt64Field(2);
	}

	/**
	 * coach, cost and classtime are strings, while begintime, endtime and time are int64.
	 */
	public static final class Course extends MessageMicro<Course> {
		public final PBInt32Field id = new PBInt32Field(1);
		public final PBInt32Field type = new PBInt32Field(2);
		public final PBStringField uid = new PBStringField(3);
		public final PBStringField theme = new PBStringField(4);
		public final PBStringField address = new PBStringField(5);
		public final PBStringField detail = new PBStringField(6);
		public final PBStringField tips = new PBStringField(7);
		public final PBStringField coach = new PBStringField(8);
		public final PBStringField cost = new PBStringField(9);
		public final PBStringField classtime = new PBStringField(10);
		public final PBInt64Field begintime = new PBInt64Field(11);
		public final PBInt64Field endtime = new PBInt64Field(12);
		public final PBInt64Field time = new PBInt64Field(13);
		public final PBDoubleField latitude = new PBDoubleField(14);
		public final PBDoubleField longitude = new PBDoubleField(15);
		public final PBBoolField isforever = new PBBoolField(16);
		public final PBBoolField is_pre = new PBBoolField(17);
	}

	public static final class CourseList extends MessageMicro<CourseList> {
		/**
		 * The repeated field is named classes, but it holds Course messages.
		 */
		public final PBRepeatMessageField<Course> classes = new PBRepeatMessageField<Course>(1, Course.class);
	}
}
