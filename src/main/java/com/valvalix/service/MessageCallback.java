/*
 * Handles pushed "msg" and "login" commands. A "login" reply with a nonzero result clears the
 * password in preferences and memory and resets the session. A "msg" is parsed into a Message, and
 * its conversation is found or built according to toType (1 opens ChatActivity, 2
 * GroupChatActivity, 3 ActivityChatActivity, 4 CircleChatActivity). Unless the message belongs to
 * the chat that ServiceBinder marked current, a notification is shown and the service's notify
 * fields are set for the binder's getters. The conversation is then persisted and the entity
 * manager closed.
 */
package com.valvalix.service;

import android.content.Intent;
import android.os.Parcelable;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;

class MessageCallback extends NetworkAIDLServiceCallback.Stub
{
	MessageCallback(NetworkService service)
	{
		this.service = service;
	}

	public void onMessageReceive(String cmd, byte data[])
	{
		String lastMessage;
		//entity操作类 用于保存消息记录
		//Entity manager
		EntityManager entitymanager;
		//消息记录对象
		//Message entity
		Message message;
		//当前会话对象
		//Conversation entity
		Conversation conversation;
		// Only "msg" goes on to the parsing below; "login" is handled here and any other command
		// returns at once.
		if(!cmd.equals("msg"))
			if(cmd.equals("login"))
			{
				MsgProto.Result result = new MsgProto.Result();
				try
				{
					result.mergeFrom(data);
				}
				catch(InvalidProtocolBufferMicroException invalidprotocolbuffermicroexception1)
				{
					invalidprotocolbuffermicroexception1.printStackTrace();
				}
				//返回值不为0时 清除保存的密码
				if(result.ret.a() != 0)
				{
					// The saved preference is removed as well as the in-memory copy.
					service.preferences.edit().putString("password", null).commit();
					//清空密码 这样连接服务器获取ip后不会再次登录
					//重连不自动发送登录信息
					//Clear password
					service.password = null;
					service.resetSession();
					return;
				} else
				{
					return;
				}
			} else
			{
				return;
			}
		MsgProto.Msg msg = new MsgProto.Msg();
		try
		{
			// A parse failure is only printed; the fields below are then read from whatever was
			// merged.
			msg.mergeFrom(data);
		}
		catch(InvalidProtocolBufferMicroException invalidprotocolbuffermicroexception)
		{
			invalidprotocolbuffermicroexception.printStackTrace();
		}
		String sender = msg.from.a();
		byte cardBytes[] = msg.card.get().toByteArray();
		//取得entity操作类
		//Create entity manager
		entitymanager = service.app.getEntityManagerFactory().createEntityManager();
		//创建消息对象
		//Create message entity
		message = new Message(msg.id.a(), msg.from.a(), service.account, msg.time.a(), msg.msg.a(), msg.type.a(), 1, cardBytes);
		message.name = msg.name.a();
		message.groupName = msg.group_name.a();
		message.toType = msg.totype.a();
		message.gender = msg.gender.a();
		message.aid = msg.aid.a();
		//最后一条消息字符串
		//Get last message
		if(msg.type.a() == 2)
			lastMessage = "\u3010\u56FE\u7247\u3011";
		else
		if(msg.type.a() == 5)
			lastMessage = "\u3010\u8BED\u97F3\u3011";
		else
			lastMessage = msg.msg.a();
		
		//消息类型为活动或者圈子
		//当前会话查询或创建
		//Get conversation
		if(message.toType == 3 || message.toType == 4)
		{
			// For toType 2, 3 and 4 the data manager is handed the message and returns the
			// conversation, while only toType 1 calls persist(message) in this chain.
			conversation = service.dataManager.saveConversation(entitymanager, message);
		} 
		else 
			if(message.toType == 2)
			{
				conversation = service.dataManager.saveConversation(entitymanager, message);
			}
			else 
			if(message.toType == 1)
			{
				//保存消息对象
				entitymanager.persist(message);
				// A single-user conversation is keyed by the sender uid with totype 1; an existing
				// row is updated in place, otherwise a new one is built, and either one is saved
				// at the end.
				conversation = (Conversation)entitymanager.findFirst(Conversation.class, "uid=? and totype=1", new String[] {
					sender
				});
				if(conversation != null)
				{
					conversation.lastMessage = lastMessage;
					conversation.uid = sender;
					conversation.time = msg.time.a();
					conversation.name = msg.name.a();
					conversation.totype = message.toType;
				} 
				else
				{
					conversation = new Conversation();
					conversation.lastMessage = lastMessage;
					conversation.time = msg.time.a();
					conversation.uid = sender;
					conversation.name = msg.name.a();
					conversation.totype = message.toType;
				}
			}
			else
			{
				// Any other toType gets no conversation, and none of the notification branches
				// below matches it.
				conversation = null;
			}
		
		String from = msg.from.a();
		String uid = from;

		//如果是单独消息显示相应的的通知
		//Add notification
		if(message.toType == 1 && (!uid.equals(service.sessionKey) || service.connectRetries != 1))
		{
			// Runs when the sender is not the current chat user or the current chat kind is not 1,
			// as set by setCurChatUser; with sessionKey "u1" and connectRetries 1, a message from
			// u1 shows nothing.
			People people = service.dataManager.findPeople(uid);
			if(people == null)
			{
				if(msg.name.has())
					people = new People(uid, msg.name.a(), "");
				else
					people = new People(uid, uid, "");
				// Only this branch saves a newly built People; the other branches build one just
				// for the notification.
				people.type = 1;
				//保存新建的person对象
				service.dataManager.savePeople(people);
			}
			Intent intent = new Intent();
			intent.setClass(service.app, ChatActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("notifyid", 1);
			intent.putExtra("people", (Parcelable) people);
			intent.putExtra("bytes", intent.getByteArrayExtra("bytes"));
			service.showNotification(1, intent, 0x7f020004, new StringBuilder(String.valueOf(people.name)).append("\u6765\u6d88\u606F\u4E86").toString(), lastMessage);
			// getNotifyUser returns token only while userId is 1.
			service.token = sender;
			service.sequence = 1;
			service.userId = 1;
			// Marks the conversation unread before the final persist.
			conversation.noRead = true;
		} 
		//活动消息显示相应的通知
		else
			if(message.toType == 3 && (message.aid != service.heartbeatCount || service.connectRetries != 3))
			{
				// Skipped only when message.aid equals heartbeatCount and connectRetries is 3, the
				// pair that setCurChatAid sets; a current aid of 7 suppresses notices for aid 7
				// only.
				People people = service.dataManager.findPeople(uid);
				if(people == null)
				{
					if(msg.name.has())
						people = new People(uid, msg.name.a(), "");
					else
						people = new People(uid, uid, "");
				}
				Intent intent = new Intent();
				intent.setClass(service.app, ActivityChatActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("notifyid", 1);
				intent.putExtra("people", (Parcelable) people);
				intent.putExtra("bytes", intent.getByteArrayExtra("bytes"));
				// A campaign missing locally is created with an empty theme and persisted, leaving
				// the theme part of the title empty.
				Campaign campaign = service.dataManager.findCampaign(message.aid);
				intent.putExtra("id", message.aid);
				String theme;
				if(campaign != null)
				{
					theme = campaign.theme;
				}
				else
				{
					campaign = new Campaign();
					campaign.id = message.aid;
					campaign.theme = "";
					service.dataManager.persistEntity(campaign);
					theme = "";
				}
				intent.putExtra("campaign", campaign);
				String title = "\u3010" + theme + "\u3011" + people.name + "\u6765\u6D88\u606F\u4E86";
				service.showNotification(1, intent, 0x7f020004, title, lastMessage);
				// getNotifyAid returns status while userId is 3.
				service.status = message.aid;
				service.sequence = 1;
				service.userId = 3;
				conversation.noRead = true;
			} 
			else
			if(message.toType == 4 && (message.aid != service.heartbeatCount || service.connectRetries != 4))
			{
				// Same flow as toType 3, opening CircleChatActivity and also recording the aid
				// under userId 3.
				People people = service.dataManager.findPeople(uid);
				if(people == null)
				{
					if(msg.name.has())
						people = new People(uid, msg.name.a(), "");
					else
						people = new People(uid, uid, "");
				}
				Intent intent = new Intent();
				intent.setClass(service.app, CircleChatActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("notifyid", 1);
				intent.putExtra("people", (Parcelable) people);
				intent.putExtra("bytes", intent.getByteArrayExtra("bytes"));
				Campaign campaign = service.dataManager.findCampaign(message.aid);
				intent.putExtra("id", message.aid);
				String theme;
				if(campaign != null)
				{
					theme = campaign.theme;
				}
				else
				{
					campaign = new Campaign();
					campaign.id = message.aid;
					campaign.theme = "";
					service.dataManager.persistEntity(campaign);
					theme = "";
				}
				intent.putExtra("campaign", campaign);
				String title = "\u3010" + theme + "\u3011" + people.name + "\u6765\u6D88\u606F\u4E86";
				service.showNotification(1, intent, 0x7f020004, title, lastMessage);
				service.status = message.aid;
				service.sequence = 1;
				service.userId = 3;
				conversation.noRead = true;
			} 
			//群组消息
			else
				if(message.toType == 2)
				{
					// A message for the current group (reconnectCount with connectRetries 2, set
					// by setCurChatGid) is only persisted; any other group message notifies
					// instead.
					if(message.aid == service.reconnectCount && service.connectRetries == 2)
					{
						entitymanager.persist(message);
					} 
					else
					{
						// getNotifyGid returns errorCode while userId is 2.
						service.errorCode = message.aid;
						service.userId = 2;
						service.sequence = 1;
						People people = service.dataManager.findPeople(uid);
						if(people == null)
						{
							if(msg.name.has())
								people = new People(uid, msg.name.a(), "");
							else
								people = new People(uid, uid, "");
						}
						Intent intent = new Intent();
						intent.setClass(service.app, GroupChatActivity.class);
						intent.putExtra("uid", uid);
						intent.putExtra("notifyid", 1);
						intent.putExtra("people", (Parcelable) people);
						intent.putExtra("bytes", intent.getByteArrayExtra("bytes"));
						GroupInfo groupinfo = service.dataManager.findGroup(message.aid);
						intent.putExtra("id", message.aid);
						if(groupinfo == null)
						{
							groupinfo = new GroupInfo();
							groupinfo.id = message.aid;
						}
						// The stored group name is overwritten with the name carried by this
						// message before saving, and that name goes into the title.
						String groupName = groupinfo.name = message.groupName;
						service.dataManager.saveGroup(groupinfo);
						intent.putExtra("group", groupinfo);
						String title = "\u3010" + groupName + "\u3011" + people.name + "\u6765\u6D88\u606F\u4E86";
						service.showNotification(1, intent, 0x7f020004, title, lastMessage);
						conversation.noRead = true;
					}
                  

				}
		//保存当前的会话信息entity
		//Save conversation
		entitymanager.persist(conversation);
		entitymanager.close();
	
	}

	final NetworkService service;
}
