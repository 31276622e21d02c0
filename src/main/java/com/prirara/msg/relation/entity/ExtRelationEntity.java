/*
 * Records how a relation was obtained (an integer type) and when, and converts it to and from a
 * Parcel and a JSON string with the keys type and time. The Parcel write and read keep the
 * int-then-long order, and the two JSON methods share the same two keys.
 */
package com.prirara.msg.relation.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtRelationEntity implements Parcelable {

    /**
     * Defaults to 0, which is also what fromJson yields when the key is absent.
     */
    private int type = 0;//扩展获得好友类型
    private long time;//获得好友关系时间

    public ExtRelationEntity() {
    }

    public ExtRelationEntity(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int type first, then long time.
        dest.writeInt(this.type);
        dest.writeLong(this.time);
    }

    protected ExtRelationEntity(Parcel in) {
        this.type = in.readInt();
        this.time = in.readLong();
    }

    public static final Creator<ExtRelationEntity> CREATOR = new Creator<ExtRelationEntity>() {
        @Override
        public ExtRelationEntity createFromParcel(Parcel source) {
            return new ExtRelationEntity(source);
        }

        @Override
        public ExtRelationEntity[] newArray(int size) {
            return new ExtRelationEntity[size];
        }
    };

    /**
     * Returns null for a null entity; otherwise it returns the two-key object that fromJson
     * parses.
     */
    public static String toJson(ExtRelationEntity entity) {
        String json = null;
        if (entity != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", entity.getType());
                object.put("time", entity.getTime());
                json = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Null or empty input, or text that is not a JSON object, gives null. Absent keys read as 0,
     * so "{}" yields type 0 and time 0.
     */
    public static ExtRelationEntity fromJson(String jsonStr) {
        ExtRelationEntity entry = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                entry = new ExtRelationEntity();
                entry.setType(json.optInt("type"));
                entry.setTime(json.optLong("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
}
