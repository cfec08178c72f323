/*
 * Models a club as a persisted entity that can also be passed between Android components in a
 * Parcel. entityByCursor copies named columns into the public fields, while writeToParcel flattens
 * a smaller subset of them. The two paths cover different fields, so a field filled from the
 * database is not necessarily carried across a Parcel. The constructor with arguments sets only
 * the basic descriptive fields and leaves counts, flags and coordinates at their defaults.
 */
package com.valvalix.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvalix.persistent.ConflictClause;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.unique;
import com.valvalix.persistent.uniqueConstraints;

import java.util.List;

/**
 * Marks id as the unique key, with REPLACE as the conflict clause.
 */
@uniqueConstraints(columns = "id", onConflict = ConflictClause.REPLACE)
public class ClubInfo extends Entity implements Parcelable {
    public boolean disableJoin = false;
    /**
     * min and max start at -1 until a row or the argument constructor's caller supplies other
     * values.
     */
    public int min = -1;
    public int max = -1;
    public boolean isFollow;
    public boolean isPre;
    public List<People> userList = null;
    public long updateTime;
    public long createTime;
    /**
     * Raw blob from the userbytes column; userList is not filled from it in this class.
     */
    public byte[] userbytes;
    public String theme;
    public String address;
    public String detail;
    public long beginTime;
    public long endTime;
    @unique
    public int id;
    public int type;
    public double longitude;
    public double latitude;
    public int status = 0;
    public boolean isPublic;
    public String uid;
    public long fieldTime;
    public long peopleTime;
    public double distance;
    public int pos;
    public boolean isJoin;
    public int memberCount;
    public int followCount;
    public int win;
    public int lose;
    public int draw;
    public int score;
    public String avatarUrl;

    public static final Parcelable.Creator<ClubInfo> CREATOR = new ClubInfoCreator();

    public ClubInfo() {
    }

    @Override
    protected boolean entityByCursor(Cursor cursor) {
        address = cursor.getString(cursor.getColumnIndex("address"));
        beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        detail = cursor.getString(cursor.getColumnIndex("detail"));
        disableJoin = cursor.getInt(cursor.getColumnIndex("disableJoin")) > 0;
        endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
        fieldTime = cursor.getLong(cursor.getColumnIndex("fieldTime"));
        id = cursor.getInt(cursor.getColumnIndex("id"));
        isJoin = cursor.getInt(cursor.getColumnIndex("isJoin")) > 0;
        isPre = cursor.getInt(cursor.getColumnIndex("isPre")) > 0;
        isPublic = cursor.getInt(cursor.getColumnIndex("isPublic")) > 0;
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        max = cursor.getInt(cursor.getColumnIndex("max"));
        min = cursor.getInt(cursor.getColumnIndex("min"));
        peopleTime = cursor.getLong(cursor.getColumnIndex("peopleTime"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        theme = cursor.getString(cursor.getColumnIndex("theme"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        uid = cursor.getString(cursor.getColumnIndex("uid"));
        updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        userbytes = cursor.getBlob(cursor.getColumnIndex("userbytes"));
        distance = cursor.getDouble(cursor.getColumnIndex("distance"));
        avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(theme);
        dest.writeString(address);
        dest.writeString(detail);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(isPublic?1:0);
        dest.writeString(uid);
        dest.writeInt(disableJoin ? 1 : 0);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(status);
        dest.writeString(avatarUrl);

    }

    /**
     * cid becomes the unique id; every field not assigned here keeps its declared default, for
     * example min and max at -1 and status at 0.
     */
    public ClubInfo(int cid, String theme, String address, long beginTime,
                    long endTime, int type, String detail, boolean isPublic, String uid) {
        this.theme = theme;
        this.address = address;
        this.beginTime = beginTime;
        this.endTime = endTime;
        id = cid;
        this.type = type;
        this.detail = detail;
        this.isPublic = isPublic;
        this.uid = uid;
    }

}
