/*
 * Turns a Parcel back into a Message by reading values in the order Message.writeToParcel writes
 * them, and allocates typed arrays for Android's Parcelable machinery.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

class MessageCreator implements Parcelable.Creator{
	public Message readMessage(Parcel source){
		String fromUser = source.readString();
		String toUser = source.readString();
		String content = source.readString();
		int contentType = source.readInt();
		int sourceType = source.readInt();
		long time = source.readLong();
		// The length prefix sizes the array before readByteArray fills it, so a message sent with
		// null bytes comes back with an empty array, not null.
		byte[] bytes = new byte[source.readInt()];
		source.readByteArray(bytes);
		int aid = source.readInt();
		long id = source.readLong();
		int toType = source.readInt();
		// This constructor sets toType to SINGLE, so the parcelled aid and toType are assigned
		// right after to restore activity and group messages.
		Message message = new Message(id, fromUser, toUser, time, content, contentType, sourceType, bytes);
		message.aid = aid;
		message.toType = toType;
		// gender and the fields after it are read in the order they are written.
		message.gender = source.readInt() > 0 ? true : false;
		message.duration = source.readInt();
		message.isRead = source.readInt() > 0 ? true : false;
		message.name = source.readString();
		message.groupName = source.readString();
		return message;
	}
	
	public Message[] createMessageArray(int size){
		return new Message[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readMessage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createMessageArray(size);
	}
}
