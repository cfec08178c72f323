/*
 * Builds protocol-buffer requests and hands them to the app's network service: card messages
 * sharing a campaign, course or club with people or a group, and user lookups. Every method
 * funnels into sendRequest or sendRequestWithOption, which submit only when
 * app.getNetworkService() is non-null and report that as a boolean; the card senders discard it.
 * The sender name comes from the cached People for app.getAccount(), else the account string. Card
 * messages use type 3, with card action 2 for campaigns and 3 for courses.
 */
package com.valvalix.manager;

import android.os.RemoteException;

import com.valvalix.BaseApplication;
import com.valvalix.data.Contact;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;

import java.util.List;

public class RequestHelper {
	BaseApplication app;
	public RequestHelper(BaseApplication application){
		app = application;
	}


	public void sendCampaignCard(Campaign campaign,String msg,People people){
		String from = app.getAccount();
		People fromPeople = app.getDataManager().findPeople(from);
		// An uncached sender gets a temporary People named after the account, so the name is never
		// read from null.
		if(fromPeople == null){
			fromPeople = new People();
			fromPeople.uid = from;
			fromPeople.name = from;
		}
		MsgProto.Msg msgRequest = new MsgProto.Msg();
		msgRequest.from.a(from);
		msgRequest.to.a(people.uid);
		// totype 1 goes with a single recipient uid in to; recommendToGroup uses aid instead.
		msgRequest.totype.a(1);
		msgRequest.name.a(fromPeople.name);
		msgRequest.msg.a(msg);
		msgRequest.time.a(System.currentTimeMillis());
		msgRequest.type.a(3);
		MsgProto.Card card = new MsgProto.Card();
		card.action.a(2);
		card.id.a(campaign.id);
		card.icon_id.a(campaign.type);
		card.title.a(campaign.theme);
		// The summary is two labelled lines: address, then begin time formatted by DateUtils.
		String summary = "地点："+campaign.address+"\n时间："+DateUtils.formatDate(app, campaign.beginTime);
		card.summary.a(summary);
		msgRequest.card.set(card);
		// No callback is passed, and the submit result is dropped.
		sendRequest("msg",msgRequest.toByteArray() , null);
	}
	public void sendCampaignCardToList(Campaign campaign,String msg,List<People> list){
		if(list == null){
			return;
		}
		// Sends one separate request per person, each repeating the sender lookup.
		for(int i=0;i<list.size();i++){
			People people = list.get(i);
			sendCampaignCard(campaign, msg, people);
		}
	}
	/**
	 * Sends one campaign card to a group (toType 2) or a circle (toType 4).
	 */
	public void recommendToGroup(Campaign campaign,String msg,int aid,int toType){
		String from = app.getAccount();
		People fromPeople = app.getDataManager().findPeople(from);
		MsgProto.Msg msgRequest = new MsgProto.Msg();
		msgRequest.from.a(from);
		// The group or circle id goes in aid, and no to field is set.
		msgRequest.aid.set(aid);
		msgRequest.totype.set(toType);
		// An uncached sender falls back to the raw account string as name.
		msgRequest.name.a(fromPeople == null ? from : fromPeople.name);
		msgRequest.msg.a(msg);
		msgRequest.time.a(System.currentTimeMillis());
		msgRequest.type.a(3);
		MsgProto.Card card = new MsgProto.Card();
		card.action.a(2);
		card.id.a(campaign.id);
		card.icon_id.a(campaign.type);
		card.title.a(campaign.theme);
		card.summary.a("地点："+campaign.address+"\n时间："+DateUtils.formatDate(app, campaign.beginTime));
		msgRequest.card.set(card);
		sendRequest("msg",msgRequest.toByteArray() , null);
	}
	/**
	 * A club card (action 4, no tap target) to each recipient.
	 */
	public void recommendClub(ClubInfo club,String msg,List<People> list){
		if(list == null){
			return;
		}
		String from = app.getAccount();
		// The sender is looked up once and reused for every recipient, each getting its own
		// message.
		People fromPeople = app.getDataManager().findPeople(from);
		for(int i=0;i<list.size();i++){
			MsgProto.Msg msgRequest = new MsgProto.Msg();
			msgRequest.from.a(from);
			msgRequest.to.a(list.get(i).uid);
			msgRequest.name.a(fromPeople == null ? from : fromPeople.name);
			msgRequest.msg.a(msg);
			msgRequest.time.a(System.currentTimeMillis());
			msgRequest.type.a(3);
			MsgProto.Card card = new MsgProto.Card();
			card.action.a(4);
			card.id.a(club.id);
			card.icon_id.a(club.type);
			card.title.a(club.theme);
			// The theme fills both the title and the summary.
			card.summary.a(club.theme);
			msgRequest.card.set(card);
			sendRequest("msg",msgRequest.toByteArray() , null);
		}
	}
	public void sendCourseCard(CourseInfo info,String msg,People people){
		String from = app.getAccount();
		People fromPeople = app.getDataManager().findPeople(from);
		if(fromPeople == null){
			fromPeople = new People();
			fromPeople.uid = from;
			fromPeople.name = from;
		}
		MsgProto.Msg msgRequest = new MsgProto.Msg();
		msgRequest.from.a(from);
		// Unlike sendCampaignCard, no totype is set here.
		msgRequest.to.a(people.uid);
		msgRequest.name.a(fromPeople.name);
		msgRequest.msg.a(msg);
		msgRequest.time.a(System.currentTimeMillis());
		msgRequest.type.a(3);
		MsgProto.Card card = new MsgProto.Card();
		card.action.a(3);
		card.id.a(info.id);
		card.icon_id.a(info.type);
		card.title.a(info.theme);
		String summary = "地点："+info.address+"\n时间："+DateUtils.formatDate(app, info.beginTime);
		card.summary.a(summary);
		msgRequest.card.set(card);
		sendRequest("msg",msgRequest.toByteArray(), null);
	}
	public void sendCourseCardToList(CourseInfo courseInfo,String msg,List<People> list){
		if(list == null){
			return;
		}
		for(int i=0;i<list.size();i++){
			People people = list.get(i);
			sendCourseCard(courseInfo, msg, people);
		}
	}

	public void queryUserByPeople(People people,com.valvalix.service.NetworkAIDLServiceCallback.Stub callback){
		// A null people sends nothing, and the callback is never invoked.
		if(people == null){
			return;
		}
		// Same find_user_by_uid request as findUserByUidWithCache, but time comes from the given
		// People rather than the cache.
		MsgProto.Uid uid = new MsgProto.Uid();
		if(people != null){
			uid.time.a(people.updateTime);
		}
		uid.uid.a(people.uid);
		sendRequest("find_user_by_uid", uid.toByteArray(), callback);
	}
	public void getFriends(com.valvalix.service.NetworkAIDLServiceCallback.Stub callback){
		List<Contact> contacts = app.getDataManager().getContacts();
		// With no contacts nothing is sent, so the callback never fires; otherwise every contact
		// address goes into one StringList.
		if(contacts.size() >0){
			MsgProto.StringList list = new MsgProto.StringList();
			for(int i=0;i<contacts.size();i++){
    			Contact contact = contacts.get(i);
	    		list.text.a(contact.getAddress());
			}
			sendRequest("get_friends", list.toByteArray(), callback);
		}
	}
	public void findUserByUid(String uid,long time,com.valvalix.service.NetworkAIDLServiceCallback.Stub callback){
		if(uid == null){
			return;
		}
		MsgProto.Uid msg = new MsgProto.Uid();
		msg.uid.a(uid);
		// The caller supplies time directly; findUserByUidWithCache derives it from the cached
		// People.
		msg.time.a(time);
		sendRequest("find_user_by_uid", msg.toByteArray(), callback);
	}
	public void findUserByUidWithCache(String uid,com.valvalix.service.NetworkAIDLServiceCallback.Stub callback){
		if(uid == null){
			return;
		}
		People people = app.getDataManager().findPeople(uid);
		MsgProto.Uid msg = new MsgProto.Uid();
		// For an uncached uid the time field is left unset.
		if(people != null){
			msg.time.a(people.updateTime);
		}
		msg.uid.a(uid);
		sendRequest("find_user_by_uid", msg.toByteArray(), callback);
	}
	public boolean sendRequest(String command,byte[] bytes,com.valvalix.service.NetworkAIDLServiceCallback.Stub callback ){
		boolean submitSuccess = false;
		
		// A missing service and a RemoteException both yield false; true means the request was
		// handed to the service, not that a reply will arrive.
		if(app.getNetworkService() != null){
			try {
				app.getNetworkService().sendRequest(command, bytes,callback);
				submitSuccess = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return submitSuccess;
	}
	public boolean sendRequestWithOption(String command,byte[] bytes,com.valvalix.service.NetworkAIDLServiceCallback.Stub callback,boolean immediately){
		boolean submitSuccess = false;
		
		if(app.getNetworkService() != null){
			try {
				// Same as sendRequest but passes immediately through to sendRequestExt.
				app.getNetworkService().sendRequestExt(command, bytes,callback,immediately);
				submitSuccess = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return submitSuccess;
	}
}
