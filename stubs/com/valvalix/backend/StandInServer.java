// Stand-in for the app's backend, which can't be had: the socket server behind NetworkService.IP /
// serverIP (frames `int len | byte actionLen | action | long id | MsgProto payload`) and the HTTP host
// behind NetworkService.DOMAIN and DrawableManager.AVATAR_URL (upload.php, uploads, avatars,
// download/). Loopback only, on ephemeral ports (or those already set in the properties below, when free);
// keeps in memory what the app sends it.
// StandInServer.start() sets the app's settings valvalix.ip, valvalix.port, valvalix.domain and
// valvalix.avatar to point at it; main() does the same and prints them.
package com.valvalix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mobileqq.pb.MessageMicro;
import com.valvalix.proto.MsgProto.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.*;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

public class StandInServer {
	interface H { void run(Conn c, byte[] p) throws Exception; }
	interface R { void run() throws Exception; }

	/** One client connection: the logged-in uid and the id of the request being answered. */
	class Conn {
		Channel ch;
		String uid = "";
		long id;

		void reply(String action, MessageMicro<?> m) {
			send(ch, action, id, m == null ? null : m.toByteArray());
		}

		void ok(int ret, String info, int id) {
			reply("result", result(ret, info, id));
		}

		void done() {
			ok(0, "", 0);
		}
	}

	final Map<String, H> actions = new HashMap<String, H>();
	final Map<String, UserInfo> users = new LinkedHashMap<String, UserInfo>();
	final Map<String, String> passwords = new HashMap<String, String>(), codes = new HashMap<String, String>();
	final Map<String, Set<String>> sets = new HashMap<String, Set<String>>();
	final Map<String, List<String>> pictures = new HashMap<String, List<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, Object> kept = new HashMap<String, Object>();
	final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	final Map<Integer, ActivityInfo> acts = new LinkedHashMap<Integer, ActivityInfo>(), circles = new LinkedHashMap<Integer, ActivityInfo>();
	final Map<Integer, Venue> venues = new LinkedHashMap<Integer, Venue>();
	final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final Map<String, Channel> online = new HashMap<String, Channel>();
	final Map<String, List<Msg>> inbox = new HashMap<String, List<Msg>>();
	int next = 1, version;
	static final int PAGE = 20;
	/** The action being answered (handlers shared by several actions read it). */
	String action;
	long clock;

	ServerBootstrap boot;
	Channel server;
	final ChannelGroup all = new DefaultChannelGroup();
	HttpServer http;

	public static StandInServer start() throws Exception {
		StandInServer s = new StandInServer();
		s.open();
		System.setProperty("valvalix.ip", "127.0.0.1");
		System.setProperty("valvalix.port", "" + s.port());
		System.setProperty("valvalix.domain", s.base());
		System.setProperty("valvalix.avatar", s.base() + "avatar/");
		return s;
	}

	/** Runs until killed; arguments `path=file` serve a local file at base()+path (e.g. download/ydyz.apk=app.apk). */
	public static void main(String[] args) throws Exception {
		StandInServer s = start();
		for (String a : args) {
			String[] kv = a.split("=", 2);
			s.files.put(kv[0], Files.readAllBytes(Paths.get(kv[1])));
		}
		for (String k : new String[] { "valvalix.ip", "valvalix.port", "valvalix.domain", "valvalix.avatar" })
			System.out.println("-D" + k + "=" + System.getProperty(k));
	}

	public int port() {
		return ((InetSocketAddress) server.getLocalAddress()).getPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	String base() {
		return "http://127.0.0.1:" + httpPort() + "/";
	}

	public void stop() {
		all.close().awaitUninterruptibly();
		boot.releaseExternalResources();
		http.stop(0);
	}

	void open() throws Exception {
		setup();
		boot = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		boot.setPipelineFactory(new ChannelPipelineFactory() {
			public ChannelPipeline getPipeline() {
				return Channels.pipeline(new LengthFieldBasedFrameDecoder(100000000, 0, 4, 0, 4), new SimpleChannelHandler() {
					public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
						all.add(e.getChannel());
					}

					public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
						frame(e.getChannel(), (ChannelBuffer) e.getMessage());
					}

					public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
						synchronized (StandInServer.this) {
							Conn c = (Conn) e.getChannel().getAttachment();
							if (c != null && online.get(c.uid) == c.ch)
								online.remove(c.uid);
						}
					}

					public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
						e.getChannel().close();
					}
				});
			}
		});
		// The ports of a former run in this JVM are taken again when free (the app reads DOMAIN once), else ephemeral ones.
		try {
			server = boot.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("valvalix.port", 0)));
		} catch (ChannelException e) {
			server = boot.bind(new InetSocketAddress("127.0.0.1", 0));
		}
		all.add(server);
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", new java.net.URL(System.getProperty("valvalix.domain")).getPort()), 0);
		} catch (Exception e) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		}
		http.createContext("/", this::http);
		http.start();
	}

	// ---- frames

	static void send(Channel ch, String action, long id, byte[] p) {
		byte[] a = action.getBytes();
		int n = p == null ? 0 : p.length;
		ChannelBuffer b = ChannelBuffers.buffer(4 + 1 + a.length + 8 + n);
		b.writeInt(1 + a.length + 8 + n);
		b.writeByte(a.length);
		b.writeBytes(a);
		b.writeLong(id);
		if (p != null)
			b.writeBytes(p);
		ch.write(b);
	}

	synchronized void frame(Channel ch, ChannelBuffer b) {
		Conn c = (Conn) ch.getAttachment();
		if (c == null) {
			c = new Conn();
			c.ch = ch;
			ch.setAttachment(c);
		}
		byte[] a = new byte[b.readUnsignedByte()];
		b.readBytes(a);
		c.id = b.readLong();
		byte[] p = new byte[b.readableBytes()];
		b.readBytes(p);
		action = new String(a);
		H h = actions.get(action);
		try {
			if (h == null)
				c.ok(1, "unknown action " + action, 0);
			else if (c.uid.isEmpty() && !action.matches("get_ip|login|register.*|verify_.*|get_version|get_activity_list|get_nearby_activity_list2|get_activity_info|get_members|get_activity_msg_count|find_user_by_uid"))
				c.ok(1, "未登录", 0);
			else
				h.run(c, p);
		} catch (Exception e) {
			c.ok(1, String.valueOf(e), 0);
		}
	}

	// ---- helpers

	static Result result(int ret, String info, int id) {
		Result r = new Result();
		r.ret.set(ret);
		r.info.set(info);
		r.id.set(id);
		return r;
	}

	static <T extends MessageMicro<T>> T copy(T to, MessageMicro<?> from) throws Exception {
		return to.mergeFrom(from.toByteArray());
	}

	/** A strictly increasing server time, so every change has a time of its own. */
	long now() {
		return clock = Math.max(clock + 1, System.currentTimeMillis());
	}

	Set<String> set(String key) {
		Set<String> s = sets.get(key);
		if (s == null)
			sets.put(key, s = new LinkedHashSet<String>());
		return s;
	}

	UserList userList(Collection<String> uids) {
		UserList l = new UserList();
		for (String u : uids)
			if (users.containsKey(u))
				l.users.add(users.get(u));
		l.time.set(now());
		return l;
	}

	ActivityList list(Conn c, Collection<ActivityInfo> src, String kind) throws Exception {
		ActivityList l = new ActivityList();
		for (ActivityInfo a : src)
			l.activity_list.add(info(c, a, kind));
		l.time.set(now());
		return l;
	}

	/** The stored activity/circle with the caller's is_join/is_pre and its members. */
	ActivityInfo info(Conn c, ActivityInfo a, String kind) throws Exception {
		ActivityInfo r = copy(new ActivityInfo(), a);
		Set<String> m = set(kind + a.id.a());
		r.is_join.set(m.contains(c.uid));
		r.is_pre.set(a.pre_users.a().contains(c.uid));
		for (String u : m)
			if (users.containsKey(u))
				r.join_users.add(users.get(u));
		return r;
	}

	Messages messages(int totype, int aid, int after, int type) {
		Messages r = new Messages();
		for (Msg m : msgs)
			if (m.totype.a() == totype && m.aid.a() == aid && m.id.a() > after && (type == 0 || m.type.a() == type))
				r.messages.add(m);
		return r;
	}

	/** Stores a message and hands it as the `msg` push to each receiver but the sender (kept until they log in). */
	int deliver(Conn c, Msg m, Collection<String> to) {
		UserInfo me = users.get(c.uid);
		m.id.set(next++);
		m.from.set(c.uid);
		m.time.set(now());
		if (!m.name.has())
			m.name.set(me.name.a());
		m.gender.set(me.gender.a());
		msgs.add(m);
		for (String u : new ArrayList<String>(to))
			if (!u.equals(c.uid)) {
				if (!inbox.containsKey(u))
					inbox.put(u, new ArrayList<Msg>());
				inbox.get(u).add(m);
				flush(u);
			}
		return m.id.a();
	}

	void flush(String u) {
		Channel ch = online.get(u);
		if (ch != null && inbox.containsKey(u))
			for (Msg m : inbox.remove(u))
				send(ch, "msg", 0, m.toByteArray());
	}

	void enter(Conn c, String uid) {
		c.uid = uid;
		online.put(uid, c.ch);
		flush(uid);
	}

	void on(String names, H h) {
		for (String n : names.split(","))
			actions.put(n, h);
	}

	static int id(byte[] p) throws Exception {
		return new Id().mergeFrom(p).id.a();
	}

	/** Replies "result" with ret 1 when the id is unknown; else runs r. */
	<V> void with(Conn c, Map<Integer, V> m, int id, R r) throws Exception {
		if (m.containsKey(id))
			r.run();
		else
			c.ok(1, "不存在", 0);
	}

	// ---- actions (gaps/network.md section 3)

	void setup() {
		on("get_ip", (c, p) -> c.ok(0, ((InetSocketAddress) c.ch.getLocalAddress()).getAddress().getHostAddress(), 0));
		on("heart", (c, p) -> c.reply("ok", null));
		on("login", (c, p) -> {
			LoginInfo l = new LoginInfo().mergeFrom(p);
			version = Math.max(version, l.version.a());
			String pw = passwords.get(l.user.a());
			if (pw == null)
				c.ok(1, "用户不存在", 0);
			else if (!pw.equals(l.password.a()))
				c.ok(1, "密码错误", 0);
			else {
				c.ok(0, "", version);
				enter(c, l.user.a());
			}
		});
		on("register,register_noverify", (c, p) -> {
			RegisterInfo r = new RegisterInfo().mergeFrom(p);
			String uid = r.uid.a();
			if (uid.isEmpty() || users.containsKey(uid)) {
				c.ok(1, uid.isEmpty() ? "帐号不能为空" : "该帐号已注册", 0);
				return;
			}
			UserInfo u = new UserInfo();
			u.uid.set(uid);
			u.name.set(r.name.has() ? r.name.a() : uid);
			u.gender.set(r.gender.a());
			u.time.set(now());
			users.put(uid, u);
			passwords.put(uid, r.password.a());
			c.done();
			enter(c, uid);
		});
		on("verify_phone", (c, p) -> {
			String phone = new VerifyPhone().mergeFrom(p).phone.a();
			if (users.containsKey(phone)) {
				c.ok(1, "该手机号已注册", 0);
				return;
			}
			String code = String.format("%04d", new Random().nextInt(10000));
			codes.put(phone, code);
			// The code is only printed to the console here instead of being texted to the phone.
			System.out.println("stand-in SMS to " + phone + ": " + code);
			c.done();
		});
		on("verify_code", (c, p) -> {
			VerifyCode v = new VerifyCode().mergeFrom(p);
			if (v.code.a().equals(codes.get(v.phone.a())))
				c.done();
			else
				c.ok(1, "验证码错误", 0);
		});
		on("get_version", (c, p) -> c.ok(0, "", version));
		on("upload_avatar", (c, p) -> {
			files.put("avatar/" + c.uid, p);
			users.get(c.uid).time.set(now());
			c.done();
		});
		on("update_nick,update_sign,set_gender,update_age,set_loc,update_loc_type,set_favor", (c, p) -> profile(c, p));
		on("update_coach_info", (c, p) -> {
			Coach k = new Coach().mergeFrom(p);
			UserInfo u = users.get(c.uid);
			u.is_coach.set(true);
			u.coach_type.set(k.type.a());
			u.level.set(k.level.a());
			u.coach_age.set(k.age.a());
			u.cost.set(k.cost.a());
			u.history.set(k.history.a());
			if (k.address.has())
				u.address.set(k.address.a());
			u.time.set(now());
			c.done();
		});
		on("unregister_coach", (c, p) -> {
			users.get(c.uid).is_coach.set(false);
			users.get(c.uid).time.set(now());
			c.done();
		});
		on("find_user_by_uid", (c, p) -> {
			Uid q = new Uid().mergeFrom(p);
			UserInfo u = users.get(q.uid.a());
			if (u == null)
				c.ok(1, "用户不存在", 0);
			else if (q.time.a() >= u.time.a())
				c.ok(2, "", 0);
			else
				c.reply("user_info", u);
		});
		on("get_friends", (c, p) -> c.reply("user_list", userList(new StringList().mergeFrom(p).text.a())));
		on("get_coach_pictures", (c, p) -> {
			StringList l = new StringList();
			List<String> pics = pictures.get(new Uid().mergeFrom(p).uid.a());
			if (pics != null)
				l.text.a().addAll(pics);
			c.reply("picture_list", l);
		});
		on("delete_picture", (c, p) -> {
			String url = new Text().mergeFrom(p).content.a();
			if (pictures.containsKey(c.uid) && pictures.get(c.uid).remove(url))
				c.done();
			else
				c.ok(1, "图片不存在", 0);
		});

		// contacts and groups
		on("add_friend", (c, p) -> {
			String u = new Uid().mergeFrom(p).uid.a();
			if (!users.containsKey(u) || u.equals(c.uid)) {
				c.reply("add_result", result(1, u.equals(c.uid) ? "不能添加自己" : "用户不存在", 0));
				return;
			}
			set("f" + c.uid).add(u);
			set("f" + u).add(c.uid);
			c.reply("add_result", result(0, users.get(u).name.a(), 0));
		});
		on("delete_friend", (c, p) -> {
			String u = new Uid().mergeFrom(p).uid.a();
			set("f" + u).remove(c.uid);
			boolean was = set("f" + c.uid).remove(u);
			c.reply("delete_result", result(was ? 0 : 1, was ? "" : "不是好友", 0));
		});
		on("get_contact_list,get_user_list", (c, p) -> c.reply("contactlist", userList(set("f" + c.uid))));
		on("find_users", (c, p) -> {
			List<String> l = new ArrayList<String>(users.keySet());
			l.remove(c.uid);
			c.reply("user_list", userList(l));
		});
		on("create_group", (c, p) -> {
			StringList l = new StringList().mergeFrom(p);
			Group g = new Group();
			g.id.set(next++);
			g.name.set(l.name.a());
			g.uid.set(c.uid);
			g.time.set(now());
			groups.put(g.id.a(), g);
			set("g" + g.id.a()).add(c.uid);
			set("g" + g.id.a()).addAll(l.text.a());
			c.ok(0, "", g.id.a());
		});
		on("get_groups", (c, p) -> {
			GroupList l = new GroupList();
			for (Group g : groups.values())
				if (set("g" + g.id.a()).contains(c.uid))
					l.groups.add(group(g));
			l.time.set(now());
			c.reply("group_list", l);
		});
		on("get_group_info", (c, p) -> with(c, groups, id(p), () -> c.reply("group_info", group(groups.get(id(p))))));
		on("add_group_members", (c, p) -> {
			AddGroupMembers a = new AddGroupMembers().mergeFrom(p);
			with(c, groups, a.gid.a(), () -> {
				set("g" + a.gid.a()).addAll(a.members.a());
				groups.get(a.gid.a()).time.set(now());
				c.done();
			});
		});
		on("delete_group_member,exit_group,delete_group", (c, p) -> {
			Id q = new Id().mergeFrom(p);
			int gid = q.id.a();
			with(c, groups, gid, () -> {
				Group g = groups.get(gid);
				if (!action.equals("exit_group") && !g.uid.a().equals(c.uid)) {
					c.ok(1, "无权限", 0);
					return;
				}
				if (action.equals("delete_group"))
					groups.remove(gid);
				else
					set("g" + gid).remove(action.equals("exit_group") ? c.uid : q.extra.a());
				g.time.set(now());
				c.done();
			});
		});
		on("get_group_message", (c, p) -> fetch(c, p, 2, 0));
		on("group_msg", (c, p) -> send(c, p, 2));

		// chat
		on("msg", (c, p) -> send(c, p, 0));
		on("activity_msg", (c, p) -> send(c, p, 3));
		on("circle_msg", (c, p) -> send(c, p, 4));
		on("send_campaign_msg", (c, p) -> {
			Id q = new Id().mergeFrom(p);
			Msg m = new Msg();
			m.aid.set(q.id.a());
			m.msg.set(q.extra.a());
			m.type.set(1);
			send(c, m.toByteArray(), 3);
		});
		on("get_activity_message", (c, p) -> fetch(c, p, 3, 0));
		on("get_activity_image_message", (c, p) -> fetch(c, p, 3, 2));
		on("get_circle_message", (c, p) -> fetch(c, p, 4, 0));
		on("get_message", (c, p) -> fetch(c, p, 5, 0));
		on("get_activity_msg_count", (c, p) -> count(c, p, 3));
		on("get_circle_msg_count", (c, p) -> count(c, p, 4));

		// campaigns, matches, cups
		on("create_activity,update_activity", (c, p) -> {
			int id = save(c, p, acts, "a");
			if (id > 0)
				c.reply("activity_result", result(0, "", id));
		});
		on("get_activity_list,get_nearby_activity_list2", (c, p) -> {
			List<ActivityInfo> l = new ArrayList<ActivityInfo>();
			for (ActivityInfo a : acts.values())
				if (a.is_public.a() || a.uid.a().equals(c.uid) || set("a" + a.id.a()).contains(c.uid))
					l.add(a);
			c.reply("activity_list", list(c, l, "a"));
		});
		on("get_my_join_list", (c, p) -> c.reply("activity_list", list(c, joined(c, acts, "a"), "a")));
		on("get_activity_info", (c, p) -> detail(c, p, acts, "a"));
		on("get_circle_info,get_club_info", (c, p) -> detail(c, p, circles, "c"));
		on("get_members", (c, p) -> {
			int id = id(p);
			c.reply("user_list", userList(set((acts.containsKey(id) ? "a" : "c") + id)));
		});
		on("get_club_members", (c, p) -> c.reply("user_list", userList(set("c" + id(p)))));
		on("join_activity,exit_activity,delete_activity,join_vs", (c, p) -> member(c, p, acts, "a"));
		on("join_circle,exit_circle,delete_circle,join_club,exit_club,delete_club", (c, p) -> member(c, p, circles, "c"));
		on("delete_club_member", (c, p) -> {
			Id q = new Id().mergeFrom(p);
			with(c, circles, q.id.a(), () -> {
				if (!circles.get(q.id.a()).uid.a().equals(c.uid)) {
					c.ok(1, "无权限", 0);
					return;
				}
				set("c" + q.id.a()).remove(q.extra.a());
				circles.get(q.id.a()).time.set(now());
				c.done();
			});
		});
		on("confirm_field", (c, p) -> with(c, acts, id(p), () -> {
			acts.get(id(p)).field_time.set(now());
			acts.get(id(p)).time.set(now());
			c.done();
		}));
		on("follow", (c, p) -> with(c, acts, id(p), () -> c.ok(set("F" + id(p)).add(c.uid) ? 0 : 2, "", set("F" + id(p)).size())));
		on("follow_club", (c, p) -> with(c, circles, id(p), () -> c.ok(set("F" + id(p)).add(c.uid) ? 0 : 2, "", set("F" + id(p)).size())));
		on("confirm_vs,confirm_club_vs", (c, p) -> with(c, acts, id(p), () -> {
			acts.get(id(p)).need_confirm.set(false);
			set("a" + id(p)).add(c.uid);
			acts.get(id(p)).time.set(now());
			c.done();
		}));
		on("support,set_score,confirm_score,confirm_club_score,join_club_vs", (c, p) -> {
			ThreeInt t = new ThreeInt().mergeFrom(p);
			with(c, acts, t.int1.a(), () -> {
				String a = action;
				ActivityInfo ai = acts.get(t.int1.a());
				if (a.equals("join_club_vs"))
					ai.bclub.set(t.int2.a());
				else if (a.equals("support"))
					set("S" + t.int2.a() + "_" + ai.id.a()).add(c.uid);
				else {
					// a score entered waits for the other side's confirmation
					ai.ascore.set(t.int2.a());
					ai.bscore.set(t.int3.a());
					ai.need_confirm_score.set(a.equals("set_score"));
				}
				ai.time.set(now());
				c.ok(0, "", a.equals("support") ? set("S" + t.int2.a() + "_" + ai.id.a()).size() : 0);
			});
		});
		on("get_vs_list,get_latest_vs,get_cup_ranking,get_cup_ranking_list", (c, p) -> {
			// matches (subtype 1): a cup's when a cup's id is asked for, else the top-level ones (the match list sends a Time)
			int id = id(p);
			int cup = acts.containsKey(id) && acts.get(id).subtype.a() == 2 ? id : 0;
			List<ActivityInfo> l = new ArrayList<ActivityInfo>();
			for (ActivityInfo a : acts.values())
				if (a.subtype.a() == 1 && a.parent_id.a() == cup)
					l.add(a);
			c.reply("activity_list", list(c, l, "a"));
		});
		on("get_club_vs_list,get_club_latest_vs", (c, p) -> {
			int id = id(p);
			List<ActivityInfo> l = new ArrayList<ActivityInfo>();
			for (ActivityInfo a : acts.values())
				if (a.aclub.a() == id || a.bclub.a() == id)
					l.add(a);
			c.reply("activity_list", list(c, l, "a"));
		});

		// circles and clubs
		on("create_circle,update_circle", (c, p) -> {
			int id = save(c, p, circles, "c");
			if (id > 0)
				c.ok(0, "", id);
		});
		on("get_my_circle_list,get_join_club_list,get_my_club_list", (c, p) -> c.reply("activity_list", list(c, joined(c, circles, "c"), "c")));
		on("get_follow_club_list", (c, p) -> {
			List<ActivityInfo> l = new ArrayList<ActivityInfo>();
			for (ActivityInfo a : circles.values())
				if (set("F" + a.id.a()).contains(c.uid))
					l.add(a);
			c.reply("activity_list", list(c, l, "c"));
		});
		on("get_club_list,get_club_ranking_list", (c, p) -> {
			List<ActivityInfo> l = new ArrayList<ActivityInfo>(circles.values());
			Collections.sort(l, (x, y) -> set("c" + y.id.a()).size() - set("c" + x.id.a()).size());
			c.reply("activity_list", list(c, l, "c"));
		});

		// courses
		on("create_course,update_course", (c, p) -> {
			Course k = new Course().mergeFrom(p);
			if (k.id.a() != 0 && !mine(c, courses.get(k.id.a())))
				return;
			if (k.id.a() == 0)
				k.id.set(next++);
			k.uid.set(c.uid);
			k.time.set(now());
			courses.put(k.id.a(), k);
			c.ok(0, "", k.id.a());
		});
		on("get_course_list", (c, p) -> {
			CourseList l = new CourseList();
			for (Course k : courses.values())
				l.classes.add(course(c, k));
			c.reply("course_list", l);
		});
		on("get_course_info", (c, p) -> {
			Id q = new Id().mergeFrom(p);
			Course k = courses.get(q.id.a());
			if (k == null)
				c.ok(1, "课程不存在", 0);
			else
				c.reply("course_info", course(c, k));
		});
		on("get_course_pre", (c, p) -> c.reply("user_list", userList(set("k" + id(p)))));
		on("pre_course", (c, p) -> with(c, courses, id(p), () -> {
			if (set("k" + id(p)).add(c.uid))
				c.done();
			else
				c.ok(2, "已经报名", 0);
		}));
		on("delete_course", (c, p) -> with(c, courses, id(p), () -> {
			if (mine(c, courses.get(id(p)))) {
				courses.remove(id(p));
				c.done();
			}
		}));

		// venues and fields
		on("find_venues", (c, p) -> {
			// the request's id is the page asked for; the reply's id the next page, 0 when no more follow
			int page = id(p), from = page * PAGE;
			List<Venue> all = new ArrayList<Venue>(venues.values());
			VenueList l = new VenueList();
			l.venues.a().addAll(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
			l.id.set(from + PAGE < all.size() ? page + 1 : 0);
			c.reply("venue_list", l);
		});
		on("get_my_venues", (c, p) -> {
			VenueList l = new VenueList();
			for (Venue v : venues.values())
				if (v.uid.a().equals(c.uid))
					l.venues.add(v);
			c.reply("venue_list", l);
		});
		on("get_venue", (c, p) -> with(c, venues, id(p), () -> c.reply("venue_info", venues.get(id(p)))));
		on("register_venue", (c, p) -> {
			Venue v = new Venue().mergeFrom(p);
			Venue old = venues.get(v.id.a());
			if (old != null && !mine(c, old))
				return;
			if (old == null)
				v.id.set(next++);
			else
				v.fields.a().addAll(old.fields.a());
			v.uid.set(c.uid);
			v.time.set(now());
			venues.put(v.id.a(), v);
			c.ok(0, "", v.id.a());
		});
		on("delete_venue", (c, p) -> with(c, venues, id(p), () -> {
			if (mine(c, venues.get(id(p)))) {
				venues.remove(id(p));
				c.done();
			}
		}));
		on("register_field", (c, p) -> {
			Field f = new Field().mergeFrom(p);
			with(c, venues, f.vid.a(), () -> {
				Venue v = venues.get(f.vid.a());
				if (!mine(c, v))
					return;
				if (f.id.a() == 0)
					f.id.set(next++);
				v.fields.a().removeIf(x -> x.id.a() == f.id.a());
				v.fields.add(f);
				v.time.set(now());
				c.ok(0, "", f.id.a());
			});
		});
		on("delete_field", (c, p) -> {
			int id = id(p);
			for (Venue v : venues.values())
				if (v.fields.a().stream().anyMatch(x -> x.id.a() == id)) {
					if (mine(c, v)) {
						v.fields.a().removeIf(x -> x.id.a() == id);
						v.time.set(now());
						c.done();
					}
					return;
				}
			c.ok(1, "场地不存在", 0);
		});
	}

	boolean mine(Conn c, Object o) {
		String uid = o instanceof Venue ? ((Venue) o).uid.a() : o instanceof Course ? ((Course) o).uid.a() : ((ActivityInfo) o).uid.a();
		if (!uid.equals(c.uid))
			c.ok(1, "无权限", 0);
		return uid.equals(c.uid);
	}

	void profile(Conn c, byte[] p) throws Exception {
		UserInfo u = users.get(c.uid);
		switch (action) {
		case "update_nick":
			u.name.set(new Text().mergeFrom(p).content.a());
			break;
		case "update_sign":
			u.sign.set(new Text().mergeFrom(p).content.a());
			break;
		case "set_gender":
			u.gender.set(new Int().mergeFrom(p).n.a() == 1);
			break;
		case "update_age":
			kept.put("age" + c.uid, new Int().mergeFrom(p).n.a());
			break;
		case "set_loc":
			Loc l = new Loc().mergeFrom(p);
			u.latitude.set(l.latitude.a());
			u.longitude.set(l.longitude.a());
			break;
		case "update_loc_type":
			u.is_manual_loc.set(new Bool().mergeFrom(p).flag.a());
			break;
		default:
			u.favor.set(id(p));
		}
		u.time.set(now());
		c.done();
	}

	Group group(Group g) throws Exception {
		Group r = copy(new Group(), g);
		for (String u : set("g" + g.id.a()))
			if (users.containsKey(u))
				r.users.add(users.get(u));
		return r;
	}

	Course course(Conn c, Course k) throws Exception {
		Course r = copy(new Course(), k);
		r.is_pre.set(set("k" + k.id.a()).contains(c.uid));
		return r;
	}

	List<ActivityInfo> joined(Conn c, Map<Integer, ActivityInfo> m, String kind) {
		List<ActivityInfo> l = new ArrayList<ActivityInfo>();
		for (ActivityInfo a : m.values())
			if (set(kind + a.id.a()).contains(c.uid))
				l.add(a);
		return l;
	}

	/** Creates (no id) or updates (own id) an activity or circle; the creator joins it. */
	int save(Conn c, byte[] p, Map<Integer, ActivityInfo> m, String kind) throws Exception {
		ActivityInfo a = new ActivityInfo().mergeFrom(p);
		ActivityInfo old = m.get(a.id.a());
		if (old != null && !mine(c, old))
			return 0;
		if (old == null) {
			a.id.set(next++);
			a.create_time.set(now());
			set(kind + a.id.a()).add(c.uid);
			set(kind + a.id.a()).addAll(a.a_users.a());
			set(kind + a.id.a()).addAll(a.b_users.a());
			// no score yet; a match with invited people or clubs waits for their acceptance
			a.ascore.set(-1);
			a.bscore.set(-1);
			a.need_confirm.set(a.subtype.a() == 1 && (set(kind + a.id.a()).size() > 1 || a.bclub.a() > 0));
		} else {
			a.create_time.set(old.create_time.a());
			a.ascore.set(old.ascore.a());
			a.bscore.set(old.bscore.a());
			a.need_confirm_score.set(old.need_confirm_score.a());
			a.need_confirm.set(old.need_confirm.a());
		}
		a.uid.set(c.uid);
		a.join_users.a().clear();
		a.is_join.set(false);
		a.people_time.set(now());
		a.time.set(now());
		m.put(a.id.a(), a);
		return a.id.a();
	}

	void detail(Conn c, byte[] p, Map<Integer, ActivityInfo> m, String kind) throws Exception {
		Id q = new Id().mergeFrom(p);
		ActivityInfo a = m.get(q.id.a());
		if (a == null)
			c.ok(1, "不存在", 0);
		else if (q.time.a() >= a.time.a())
			c.ok(2, "", 0);
		else
			c.reply("activity_info", info(c, a, kind));
	}

	void member(Conn c, byte[] p, Map<Integer, ActivityInfo> m, String kind) throws Exception {
		int id = id(p);
		ActivityInfo a = m.get(id);
		String verb = action.substring(0, action.indexOf('_'));
		if (a == null) {
			c.reply(verb + "_result", result(1, "不存在", 0));
			return;
		}
		Set<String> s = set(kind + id);
		int ret = 0;
		String info = "";
		if (verb.equals("delete")) {
			if (!a.uid.a().equals(c.uid)) {
				ret = 1;
				info = "无权限";
			} else
				m.remove(id);
		} else if (verb.equals("join")) {
			if (a.max.a() > 0 && s.size() >= a.max.a() && !s.contains(c.uid)) {
				ret = 1;
				info = "人数已满";
			} else if (s.add(c.uid) && action.equals("join_vs"))
				a.b_users.add(c.uid);
		} else if (!s.remove(c.uid)) {
			ret = 1;
			info = "未加入";
		}
		a.people_time.set(now());
		a.time.set(now());
		c.reply(verb + "_result", result(ret, info, s.size()));
	}

	void fetch(Conn c, byte[] p, int totype, int type) throws Exception {
		GroupMessage g = new GroupMessage().mergeFrom(p);
		Messages r = messages(totype, g.aid.a(), g.id.a(), type);
		Collections.reverse(r.messages.a()); // history comes newest first
		c.reply("messages", r);
	}

	void count(Conn c, byte[] p, int totype) throws Exception {
		GroupMessage g = new GroupMessage().mergeFrom(p);
		c.ok(0, "", messages(totype, g.aid.a(), g.id.a(), 0).messages.c());
	}

	/** Routes a message by totype: 1 user, 2 group, 3 campaign, 4 circle, 5 venue talk. */
	void send(Conn c, byte[] p, int totype) throws Exception {
		Msg m = new Msg().mergeFrom(p);
		if (totype != 0 || m.totype.a() == 0)
			m.totype.set(totype != 0 ? totype : 1); // a msg without totype (the cards) goes to the user in `to`
		int t = m.totype.a(), aid = m.aid.a();
		Collection<String> to;
		if (t == 1) {
			to = Collections.singleton(m.to.a());
			if (!users.containsKey(m.to.a())) {
				c.ok(1, "用户不存在", 0);
				return;
			}
		} else if (t == 2 && groups.containsKey(aid)) {
			to = set("g" + aid);
			m.group_name.set(groups.get(aid).name.a());
		} else if (t == 3 && acts.containsKey(aid)) {
			to = set("a" + aid);
			m.group_name.set(acts.get(aid).theme.a());
		} else if (t == 4 && circles.containsKey(aid)) {
			to = set("c" + aid);
			m.group_name.set(circles.get(aid).theme.a());
		} else if (t == 5 && venues.containsKey(aid)) {
			to = Collections.emptySet();
		} else {
			c.ok(1, "不存在", 0);
			return;
		}
		c.ok(0, "", deliver(c, m, to));
	}

	// ---- HTTP: upload/upload.php, uploaded files, avatar/<uid>[_128], download/...

	void http(HttpExchange x) throws java.io.IOException {
		String path = x.getRequestURI().getPath().substring(1);
		byte[] out;
		int code = 200;
		synchronized (this) {
			if (path.endsWith("upload.php")) {
				Map<String, String> q = new HashMap<String, String>();
				String query = x.getRequestURI().getQuery();
				for (String kv : (query == null ? "" : query).split("&"))
					if (kv.contains("="))
						q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				String[] part = upload(x);
				String pre = q.containsKey("pre") ? q.get("pre") : q.getOrDefault("type", "file") + "_";
				String name = "upload/" + pre + (next++) + part[0];
				files.put(name, part[1].getBytes(StandardCharsets.ISO_8859_1));
				String url = base() + name;
				if (pre.endsWith("_coach_")) {
					String uid = pre.substring(0, pre.length() - 7);
					if (!pictures.containsKey(uid))
						pictures.put(uid, new ArrayList<String>());
					pictures.get(uid).add(url);
				}
				out = ("{\"code\":0,\"path\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8);
				x.getResponseHeaders().set("Content-Type", "application/json");
			} else {
				if (path.startsWith("avatar/") && path.endsWith("_128"))
					path = path.substring(0, path.length() - 4);
				out = files.get(path);
				if (out == null) {
					code = 404;
					out = new byte[0];
				}
			}
		}
		x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream o = x.getResponseBody();
		o.write(out);
		o.close();
	}

	/** The uploaded file: {extension, bytes as ISO-8859-1}; the first file part of a multipart body, else the whole body. */
	static String[] upload(HttpExchange x) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		String body = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/") && type.contains("boundary=")) {
			String sep = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
				int h = part.indexOf("\r\n\r\n");
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (m.find())
					return new String[] { m.group(1) == null ? "" : m.group(1), part.substring(h + 4, part.length() - 2) };
			}
		}
		return new String[] { "", body };
	}
}
