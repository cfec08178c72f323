/*
 * Maps protobuf messages from MsgProto onto local entities, and stores, finds, lists and deletes
 * them through EntityManager instances from the application's factory. It also reads the device's
 * phone contacts when constructed. Methods that reach storage without an EntityManager parameter
 * open their own and close it before returning. Methods that take one leave opening and closing to
 * the caller, so several saves can share one manager. Save paths call persist when getStatus()
 * returns 1000 and update otherwise. Campaign lists read from storage are reordered with the two
 * comparators, by begin time or by distance.
 */
package com.valvalix.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseApplication;
import com.valvalix.data.Contact;
import com.valvalix.entity.Alarm;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.FieldInfo;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.EntityManager;
import com.valvalix.persistent.EntityManagerFactory;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataManager {
    /**
     * Set and returned as-is by setPeopleList and getPeopleList; nothing else in this class fills
     * it.
     */
    protected ArrayList<People> peopleList;
    BaseApplication app;
    /**
     * Replaced by a fresh list on each loadContacts call, and left empty rather than null when the
     * contacts query yields no cursor.
     */
    List<Contact> contacts;
    private String myUid;

    /**
     * Contacts are loaded here, so constructing a DataManager queries the phone contacts provider
     * at once.
     */
    public DataManager(BaseApplication app) {
        this.app = app;
        loadContacts();
    }

    private EntityManagerFactory getEntityManagerFactory() {
        return app.getEntityManagerFactory();
    }

    public Alarm findAlarm(long id) {
        Alarm alarm = null;
        EntityManager em = getEntityManagerFactory().createEntityManager();
        alarm = em.findById(Alarm.class, id);
        em.close();
        return alarm;
    }

    /**
     * Binds the id as a string argument and returns the first matching row, using a manager opened
     * and closed for this call.
     */
    public Campaign findCampaign(int id) {
        Campaign alarm = null;
        EntityManager em = getEntityManagerFactory().createEntityManager();
        alarm = em.findFirst(Campaign.class, "id=?",
                new String[]{id + ""});
        em.close();
        return alarm;
    }
    /**
     * Same lookup on the caller's manager, which is left open.
     */
    public Campaign findCampaign(EntityManager em,int id) {
        Campaign alarm = null;

        alarm = em.findFirst(Campaign.class, "id=?",
                new String[]{id + ""});

        return alarm;
    }
    /**
     * Reuses the stored GroupInfo keyed by the group id when there is one, so its other columns
     * survive, then overwrites id, name and uid and resets state to 0. Members are converted with
     * parsePeople, which opens its own manager for each user instead of using em, and are also
     * serialized into userbytes. Nothing is saved here.
     */
    public GroupInfo parseGroup(MsgProto.Group g, EntityManager em) {
        GroupInfo grp = em.findByKey(GroupInfo.class,
                g.id.a() + "");
        if (grp == null) {
            grp = new GroupInfo();
        }
        grp.id = g.id.a();
        grp.name = g.name.a();
        grp.uid = g.uid.a();
        grp.state = 0;
        if (g.users != null) {
            List<People> perLst = new ArrayList<People>();
            for (int j = 0; j < g.users.c(); j++) {
                People mPeople = parsePeople(g.users.a(j));
                perLst.add(mPeople);
            }
            grp.userList = perLst;

            grp.userbytes = SerializeUtils.serialize(perLst);
        }
        return grp;
    }

    public Message parseMessage(MsgProto.Msg msg) {
        Message message = new Message();
        message.content = msg.msg.a();
        message.bytes = msg.card.toByteArray();
        message.fromUser = msg.from.a();
        message.contentType = msg.type.a();
        // 2 when the sender equals app.getAccount(), otherwise 1; fromUser must be non-null or
        // equals throws.
        message.sourceType = message.fromUser.equals(app.getAccount()) ? 2
                : 1;
        message.aid = msg.aid.a();
        message.time = msg.time.a();
        message.id = msg.id.a();
        message.name = msg.name.a();
        message.gender = msg.gender.a();
        message.toType = msg.totype.a();
        return message;
    }

    /**
     * Looks the user up by uid in the caller's manager. A new People gets type 1, while an
     * existing one keeps its stored type. The message fields are then copied in, and nothing is
     * saved.
     */
    public People mapPeople(EntityManager em, MsgProto.UserInfo g) {
        People grp = em.findByKey(People.class, g.uid.a());
        if (grp == null) {
            grp = new People();
            grp.type = 1;
        }
        return fillPeople(g, grp);
    }

    /**
     * Unlike mapPeople, the given type overwrites any stored type, and the result is saved through
     * saveEntity on the caller's manager.
     */
    public People savePeople(EntityManager em, MsgProto.UserInfo g, int type) {
        People grp = em.findByKey(People.class, g.uid.a());
        if (grp == null) {
            grp = new People();
        }
        grp.type = type;
        fillPeople(g, grp);
        saveEntity(em, grp);
        return grp;
    }

    public People findPeople(EntityManager em, String uid) {
        People grp = em.findByKey(People.class, uid);
        return grp;
    }

    /**
     * Same result as mapPeople, but the lookup goes through findPeople(String), which opens a
     * short-lived manager.
     */
    public People parsePeople(MsgProto.UserInfo g) {

        People grp = findPeople(g.uid.a());

        if (grp == null) {

            grp = new People();
            grp.type = 1;
        }
        return fillPeople(g, grp);

    }

    /**
     * Copies the message's user fields onto grp and returns the same object, with no lookup or
     * save, so the caller decides about storage.
     */
    public People fillPeople(MsgProto.UserInfo g, People grp) {

        grp.gender = g.gender.a();
        grp.updateTime = g.time.a();
        grp.latitude = g.latitude.a();
        grp.longitude = g.longitude.a();
        grp.favor = g.favor.a();
        grp.isCoach = g.is_coach.a();
        grp.history = g.history.a();
        grp.address = g.address.a();
        grp.coach_age = g.coach_age.a();
        grp.coach_type = g.coach_type.a();
        grp.level = g.level.a();
        grp.cost = g.cost.a();
        grp.name = g.name.a();
        grp.sign = g.sign.a();
        grp.uid = g.uid.a();
        grp.isManualLoc = g.is_manual_loc.a();
        return grp;
    }

    public People findPeople(String uid) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        People per = em.findByKey(People.class, uid);
        em.close();
        return per;
    }

    /**
     * Converts in list order. em is used only to find existing GroupInfo rows, so nothing is
     * saved.
     */
    public List<GroupInfo> parseGroups(List<MsgProto.Group> groups,
                                       EntityManager em) {
        List<GroupInfo> lst = new ArrayList<GroupInfo>();
        for (int i = 0; i < groups.size(); i++) {
            MsgProto.Group g = groups.get(i);
            GroupInfo grp = parseGroup(g, em);
            lst.add(grp);
        }
        return (lst);
    }

    public void refreshMyUid() {
        myUid = app.getAccount();
    }

    public void saveAlarm(Alarm bean) {
        EntityManager dao = app.getEntityManagerFactory().createEntityManager();
        if (bean.getStatus() == 1000) {
            dao.persist(bean);
        } else
            dao.update(bean);
        dao.close();

    }

    public void updateCourse(CourseInfo dbGroup) {

    }

    /**
     * Delegates to saveGroupInfo with a manager opened and closed here.
     */
    public void saveGroup(GroupInfo group) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        saveGroupInfo(em, group);
        em.close();

    }

    public void savePeople(People person) {
        EntityManager dao = app.getEntityManagerFactory().createEntityManager();
        if (person.getStatus() == 1000) {
            dao.persist(person);
        } else
            dao.update(person);
        dao.close();
    }

    /**
     * Saves the venue, removes every stored FieldInfo with this venue id, then inserts each field
     * of v.fl. Each field's status is forced to 1000 so that it takes the persist path even if it
     * was loaded earlier. This replaces the old set. A null fl leaves the venue with no stored
     * fields.
     */
    public void saveVenue(VenueInfo v) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        saveEntity(em, v);

        List<FieldInfo> fieldInfos = em.query(FieldInfo.class,
                false, "vid=?",
                new String[]{v.id + ""}, null, null, null, null);
        if (fieldInfos != null) {
            for (int i = 0; i < fieldInfos.size(); i++) {
                em.remove(fieldInfos.get(i));
            }
        }
        if (v.fl != null) {
            for (int i = 0; i < v.fl.size(); i++) {
                FieldInfo f = v.fl.get(i);
                f.setStatus(1000);
                em.persist(f);
            }
        }
        em.close();
    }

    public void deleteEntity(Entity bean) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        em.remove(bean);
        em.close();
    }

    /**
     * userbytes is regenerated only while it is still null. After userList changes, a caller must
     * clear userbytes for the new members to be stored.
     */
    public void saveGroupInfo(EntityManager em, GroupInfo gInfo) {
        if (gInfo.userList != null && gInfo.userbytes == null) {
            gInfo.userbytes = SerializeUtils.serialize(gInfo.userList);
        }
        if (gInfo.getStatus() == 1000) {
            em.persist(gInfo);
        } else {
            em.update(gInfo);
        }

    }

    /**
     * Content types 2 and 5 are summarised by fixed bracketed labels instead of the message text.
     * The conversation is found by gid (msg.aid) together with toType, created when absent,
     * overwritten with the latest message and saved.
     */
    public Conversation saveConversation(EntityManager em, Message msg) {

        int gid = msg.aid;
        String content = "";
        if (msg.contentType == 2) {
            content = "【图片】";
        } else if (msg.contentType == 5) {
            content = "【语音】";
        } else {
            content = msg.content;
        }
        String uid = msg.fromUser;
        // open and close a manager here only when the caller passed none
        boolean set = em == null;
        if (set == true) {
            em = getEntityManagerFactory().createEntityManager();
        }
        Conversation conversation = em.findFirst(Conversation.class, "gid=? and totype="+msg.toType,
                new String[]{gid + ""});
        if (conversation == null) {
            conversation = new Conversation();
        }
        conversation.lastMessage = content;
        conversation.time = msg.time;
        conversation.name = msg.name;
        conversation.gid = gid;
        conversation.groupName = msg.groupName;
        conversation.uid = uid;
        conversation.totype=msg.toType;
        conversation.name = msg.name;
        if (conversation.getStatus() == 1000)
            em.persist(conversation);
        else
            em.update(conversation);
        if (set == true) {
            em.close();
        }
        return conversation;
    }

    /**
     * The caller owns em and must close it.
     */
    public void saveEntity(EntityManager em, Entity entity) {
        if (entity.getStatus() == 1000)
            em.persist(entity);
        else
            em.update(entity);
    }

    /**
     * Copies the activity fields onto bean, builds the two sides from the joined users, serializes
     * both into abytes and bbytes, and saves bean on the caller's manager.
     */
    public void fillCampaign(EntityManager em, MsgProto.ActivityInfo a,
                             Campaign bean) {
        bean.address = a.address.a();
        bean.beginTime = a.begin_time.a();
        bean.endTime = a.end_time.a();
        bean.detail = a.detail.a();
        bean.theme = a.theme.a();
        bean.type = a.type.a();
        bean.longitude = a.longitude.a();
        bean.latitude = a.latitude.a();
        bean.isPublic = a.is_public.a();
        bean.uid = a.uid.a();
        bean.min = a.min.a();
        bean.max = a.max.a();
        bean.isJoin = a.is_join.a();
        bean.isPre = a.is_pre.a();
        bean.createTime = a.create_time.a();
        bean.peopleTime = a.people_time.a();
        bean.fieldTime = a.field_time.a();
        bean.updateTime = a.time.a();
        bean.subtype = a.subtype.a();
        bean.price = a.price.a();
        bean.weeks = a.weeks.a();
        bean.parentId = a.parent_id.a();
        bean.aclub = a.aclub.a();
        bean.bclub = a.bclub.a();
        bean.isPublicVs = a.is_public_vs.a();
        bean.ascore = a.ascore.a();
        bean.bscore = a.bscore.a();
        bean.needConfirmScore = a.need_confirm_score.a();
        bean.needConfirm = a.need_confirm.a();
        // A match's sides: its members listed in a_users and b_users.
        bean.ateams = new ArrayList<People>();
        bean.bteams = new ArrayList<People>();
        // A uid listed in both a_users and b_users lands in both sides; one listed in neither is
        // left out. Entries come from mapPeople, so existing People rows keep their stored type.
        for (MsgProto.UserInfo u : a.join_users.a()) {
            if (a.a_users.a().contains(u.uid.a()))
                bean.ateams.add(mapPeople(em, u));
            if (a.b_users.a().contains(u.uid.a()))
                bean.bteams.add(mapPeople(em, u));
        }
        bean.abytes = SerializeUtils.serialize(bean.ateams);
        bean.bbytes = SerializeUtils.serialize(bean.bteams);
        if (bean.getStatus() == 1000)
            em.persist(bean);
        else
            em.update(bean);
    }

    /**
     * With em null this only fills v and v.fl from the message. With a manager it also removes the
     * venue's stored fields, then saves each field and the venue. Each field is first looked up by
     * its id so an existing row can be refilled.
     */
    public void fillVenue(EntityManager em, MsgProto.Venue a, VenueInfo v) {
        v.address = a.address.a();
        v.detail = a.detail.a();
        v.latitude = a.latitude.a();
        v.longitude = a.longitude.a();
        v.id = a.id.a();
        v.name = a.name.a();
        v.phone = a.phone.a();
        v.uid = a.uid.a();
        v.id = a.id.a();
        v.updateTime = a.time.a();
        List<MsgProto.Field> fList = a.fields.a();
        // Old fields are removed before the loop, so fields absent from the message disappear from
        // storage.
        if (em != null) {
            List<FieldInfo> oldFieldInfos = em.query(FieldInfo.class,
                    false, "vid=?",
                    new String[]{v.id + ""}, null, null, null, null);
            if (oldFieldInfos != null) {
                for (int i = 0; i < oldFieldInfos.size(); i++) {
                    em.remove(oldFieldInfos.get(i));
                }
            }
        }
        v.fl = new ArrayList<FieldInfo>();
        // A null field list gives an empty fl, not null.
        for (int j = 0; fList != null && j < fList.size(); j++) {
            MsgProto.Field f = fList.get(j);
            FieldInfo fieldInfo = null;
            if (em != null) {
                fieldInfo = em.findByKey(FieldInfo.class,
                        f.id.a() + "");
            }
            if (fieldInfo == null) {
                fieldInfo = new FieldInfo();
            }
            fieldInfo.amount = f.amount.a();
            fieldInfo.cost = f.cost.a();
            fieldInfo.id = f.id.a();
            fieldInfo.material = f.material.a();
            fieldInfo.pos = f.pos.a();
            fieldInfo.type = f.type.a();
            fieldInfo.vid = f.vid.a();
            v.fl.add(fieldInfo);
            if (em != null) {
                if (fieldInfo.getStatus() == 1000)
                    em.persist(fieldInfo);
                else
                    em.update(fieldInfo);
            }
        }
        if (em != null) {
            if (v.getStatus() == 1000)
                em.persist(v);
            else
                em.update(v);
        }

    }

    /**
     * Parses the bytes as a UserInfo. A parse exception is only printed, and fillPeople and the
     * save still run with whatever g holds.
     */
    public void mergePeopleFrom(EntityManager em, byte[] b, People grp) {
        MsgProto.UserInfo g = new MsgProto.UserInfo();
        try {
            g.mergeFrom(b);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        fillPeople(g, grp);
        if (grp.getStatus() == 1000)
            em.persist(grp);
        else
            em.update(grp);
    }

    /**
     * Fills course from the message without touching storage; saveCourse pairs it with
     * persistEntity.
     */
    public void fillCourse(MsgProto.Course c, CourseInfo course) {
        course.address = c.address.a();
        course.beginTime = c.begintime.a();
        course.classTime = c.classtime.a();
        course.coach = c.coach.a();
        course.cost = c.cost.a();
        course.detail = c.detail.a();
        course.endTime = c.endtime.a();
        course.id = c.id.a();
        course.isForever = c.isforever.a();
        course.isJoin = c.is_pre.a();
        course.latitude = c.latitude.a();
        course.longitude = c.longitude.a();
        course.theme = c.theme.a();
        course.tips = c.tips.a();
        course.type = c.type.a();
        course.uid = c.uid.a();
        course.updateTime = c.time.a();
    }

    /**
     * Runs fillVenue with a manager opened here, so the fields and the venue are written.
     */
    public void saveVenue(MsgProto.Venue a, VenueInfo v) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        fillVenue(em, a, v);
        em.close();
    }

    /**
     * Checks for the table by the class's simple name before dropping, so a table that does not
     * exist is skipped.
     */
    public void dropTable(Class<? extends Entity> clazz) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        if (em.tableExists(clazz.getSimpleName())) {
            em.drop(clazz);
        }
        em.close();
    }

    public void setPeopleList(ArrayList<People> peopleList) {
        this.peopleList = peopleList;
    }

    /**
     * Sorts the given list in place with the begin-time comparator.
     */
    public void sortCampaigns(List<Campaign> cList) {
        Collections.sort(cList, new DataManager$ComparatorCampaign(this));

    }

    /**
     * Like mergePeopleFrom, but opens and closes its own manager.
     */
    public void mergePeople(byte[] b, People grp) {
        MsgProto.UserInfo g = new MsgProto.UserInfo();
        try {
            g.mergeFrom(b);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        fillPeople(g, grp);
        if (grp.getStatus() == 1000)
            em.persist(grp);
        else
            em.update(grp);
        em.close();
    }

    /**
     * Same lookup and field copying as saveConversation, but never saves, and it needs a non-null
     * em.
     */
    public Conversation buildConversation(EntityManager em, Message msg) {
        int gid = msg.aid;
        String content = "";
        if (msg.contentType == 2) {
            content = "【图片】";
        } else if (msg.contentType == 5) {
            content = "【语音】";
        } else {
            content = msg.content;
        }
        String uid = msg.fromUser;
        Conversation conversation = em.findFirst(Conversation.class, "gid=? and totype="+msg.toType,
                new String[]{gid + ""});
        if (conversation == null) {
            conversation = new Conversation();
        }
        conversation.lastMessage = content;
        conversation.time = msg.time;
        conversation.name = msg.name;
        conversation.gid = gid;
        conversation.groupName = msg.groupName;
        conversation.uid = uid;
        conversation.totype=msg.toType;
        conversation.name = msg.name;
        return conversation;
    }

    /**
     * Matches only rows of type 0, whereas findPeople matches the key whatever the type.
     */
    public People findPeopleByUid(String uid) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        People p = em.findFirst(People.class, "type=? and uid=?",
                new String[]{0 + "", uid + ""});
        em.close();
        return p;
    }

    public List<People> getPeopleList() {
        return peopleList;
    }

    /**
     * Reads at most 200 campaigns with the given status, highest id first. For status 3 only
     * campaigns starting after now are read. The list is then re-sorted by begin time, so the id
     * order only decides which rows are kept. For example, with 250 matches the 200 highest ids
     * load and are then ordered upcoming-first.
     */
    public List<Campaign> listCampaignsByStatus(int status) {
        List<Campaign> cs = null;
        EntityManager em = getEntityManagerFactory().createEntityManager();
        if (status == 3)
            cs = em.query(Campaign.class, false,
                    "status=? and beginTime>?",
                    new String[]{status + "", System.currentTimeMillis() + ""}, null, null, "id desc", "0,200");
        else
            cs = em.query(Campaign.class, false,
                    "status=?",
                    new String[]{status + ""}, null, null, "id desc", "0,200");
        em.close();
        if (cs != null)
            Collections.sort(cs, new DataManager$ComparatorCampaign(this));
        return cs;
    }

    public void deleteAlarm(Alarm bean) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        em.remove(bean);
        em.close();
    }

    public void deleteGroup(GroupInfo group) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        em.remove(group);
        em.close();

    }

    /**
     * Removes the venue's fields before the venue itself, all in one manager.
     */
    public void deleteVenue(VenueInfo venue) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<FieldInfo> fs = em.query(FieldInfo.class, false,
                "vid=?",
                new String[]{venue.id + ""}, null, null, null, null);
        if (fs != null) {
            for (int i = 0; i < fs.size(); i++) {
                em.remove(fs.get(i));
            }
        }
        em.remove(venue);
        em.close();
    }

    public void persistEntity(Entity t) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        if (t.getStatus() == 1000) {
            em.persist(t);
        } else {
            em.update(t);
        }
        em.close();
    }

    public void saveCourse(MsgProto.Course c, CourseInfo course) {
        fillCourse(c, course);
        persistEntity(course);
    }

    /**
     * Unlike saveGroupInfo, this does not fill userbytes from userList, so callers must set it
     * beforehand if the members should be stored.
     */
    public void saveGroups(List<GroupInfo> groups, EntityManager em) {
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo gInfo = groups.get(i);
            if (gInfo.getStatus() == 1000) {
                em.persist(gInfo);
            } else {
                em.update(gInfo);
            }
        }
    }

    public List<People> listPeople(int type) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<People> msgs = null;
        msgs = em.query(People.class, false,
                "type=?",
                new String[]{type + ""}, null, null, null, null);
        em.close();
        return msgs;
    }

    /**
     * Loads the 200 highest-id campaigns with this status and reorders them by distance. The
     * comparator caches each distance on the returned objects.
     */
    public List<Campaign> listNearbyCampaigns(int status) {
        List<Campaign> cs = null;
        EntityManager em = getEntityManagerFactory().createEntityManager();
        cs = em.query(Campaign.class, false,
                "status=?",
                new String[]{status + ""}, null, null, "id desc", "0,200");
        em.close();
        if (cs != null)
            Collections.sort(cs, new DataManager$ComparatorCampaign1(this));
        return cs;
    }

    public GroupInfo findGroup(int gid) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        GroupInfo user = em.findFirst(GroupInfo.class, "id=?",
                new String[]{gid + ""});
        em.close();
        return user;
    }

    /**
     * Returns at most 20 groups with state 0, highest id first. parseGroup sets state 0 on every
     * group it maps.
     */
    public List<GroupInfo> listGroups() {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<GroupInfo> l = em.query(GroupInfo.class, false, "state=0",
                null, null, null, "id desc", "0,20");
        em.close();
        return l;
    }

    /**
     * Requests the friends list, passing a DataManagerListener that wraps this manager as the
     * callback.
     */
    public void registerListener() {
        app.getRequestHelper().getFriends(new DataManagerListener(this));

    }

    /**
     * Removes only the conversation with totype 2 for this gid; rows with other totype values for
     * the same gid stay.
     */
    public void deleteConversation(int gid) {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        Conversation conv = em.findFirst(Conversation.class, "gid=? and totype=2",
                new String[]{gid + ""});
        if (conv != null)
            em.remove(conv);
        em.close();

    }

    /**
     * The parameter is matched against the alarm's aid column.
     */
    public List<Alarm> listAlarms(int cid) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<Alarm> alarms = em.query(Alarm.class, false,
                "aid=?",
                new String[]{cid + ""}, null, null, null, null);
        em.close();
        return alarms;
    }

    /**
     * Reads display name and number from the phone data table, making one Contact per row with the
     * number stored as its address. Android requires the READ_CONTACTS permission for this query.
     */
    public void loadContacts() {
        Uri uri = Phone.CONTENT_URI;// 联系人的Uri
        String[] projection = new String[]{Phone.DISPLAY_NAME,// 联系人名字
                Phone.NUMBER,// 电话号码
        };
        ContentResolver contentResolver = app.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        contacts = new ArrayList<Contact>();
        if (cursor == null)
            return;
        // moveToFirst returns false when there are no rows, so the do-while body runs only when a
        // first row exists.
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                Contact info = new Contact();
                info.setName(name);
                info.setAddress(cursor.getString(1));
                contacts.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Attaches the venue's stored fields as fl before closing the manager; when no venue is found,
     * no field query runs.
     */
    public VenueInfo findVenue(int id) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        VenueInfo venue = em.findByKey(VenueInfo.class,
                id + "");
        if (venue != null)
            venue.fl = em
                .query(FieldInfo.class, false,
                        "vid=?",
                        new String[]{id + ""}, null, null, null, null);
        em.close();
        return venue;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public List<VenueInfo> listFavoriteVenues() {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<VenueInfo> vs = em.query(VenueInfo.class, false, "isFavor=1",
                null, null, null, null, null);
        em.close();
        return vs;
    }

    public List<FieldInfo> listFields(int vid) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<FieldInfo> fields = em.query(FieldInfo.class, false, "vid=?", new String[]{vid + ""}, null, null, null, null);
        em.close();
        return fields;
    }

    /**
     * Courses of the current account whose status is not 1, highest id first, at most 200.
     */
    public List<CourseInfo> listCourses() {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<CourseInfo> courseList = em.query(CourseInfo.class, false,
                "status!=1 and uid=?",
                new String[]{app.getAccount() + ""}, null, null,
                "id desc", "0,200");
        em.close();
        return courseList;
    }

    /**
     * Runs two queries, joined courses first and then not-joined ones, each highest id first and
     * capped at 200, so up to 400 rows return. Either result may be null; when both exist, the
     * joined list is extended in place.
     */
    public List<CourseInfo> listCoursesByStatus(int status) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<CourseInfo> courseList = null;
        courseList = em.query(CourseInfo.class, false,
                "isJoin=1 and status=?",
                new String[]{status + ""}, null, null,
                "id desc", "0,200");
        List<CourseInfo> courseList1 = em.query(CourseInfo.class, false,
                "status=? and isJoin=0",
                new String[]{status + ""}, null, null,
                "id desc", "0,200");
        em.close();
        if (courseList != null) {
            if (courseList1 != null)
                courseList.addAll(courseList1);
            return courseList;
        }
        return courseList1;
    }

    public FieldInfo findField(int id) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        FieldInfo field = em.findByKey(FieldInfo.class, id + "");
        em.close();
        return field;
    }

    public List<VenueInfo> listVenues() {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<VenueInfo> venues = null;
        venues = em.queryAll(VenueInfo.class);
        em.close();
        return venues;
    }

    public ClubInfo getClub(int id) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        ClubInfo club = em.findByKey(ClubInfo.class, id + "");
        em.close();
        return club;
    }

    /**
     * Clubs of the given kind (ClubInfo.status), newest id first.
     */
    public List<ClubInfo> getClubs(int status) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<ClubInfo> clubs = em.query(ClubInfo.class, false, "status=?",
                new String[]{status + ""}, null, null, "id desc", "0,200");
        em.close();
        return clubs;
    }

    /**
     * Every club not deleted locally (status 1).
     */
    public List<ClubInfo> getClubs() {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<ClubInfo> clubs = em.query(ClubInfo.class, false, "status!=1",
                null, null, null, "id desc", "0,200");
        em.close();
        return clubs;
    }

    /**
     * The stored match of the club that begins last.
     */
    public Campaign getLatestCampaign(int clubId) {
        // The club may be on either side, aclub or bclub; ordering by beginTime descending with
        // the limit keeps one row.
        EntityManager em = getEntityManagerFactory().createEntityManager();
        List<Campaign> cs = em.query(Campaign.class, false, "aclub=? or bclub=?",
                new String[]{clubId + "", clubId + ""}, null, null, "beginTime desc", "0,1");
        em.close();
        return cs == null ? null : cs.get(0);
    }

    public CourseInfo findCourse(int id) {
        EntityManager em = getEntityManagerFactory().createEntityManager();
        CourseInfo course = em.findByKey(CourseInfo.class,
                id + "");
        em.close();
        return course;
    }

}
