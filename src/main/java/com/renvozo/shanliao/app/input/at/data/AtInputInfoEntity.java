/*
 * Describes one mention inside an input: the user's id and name, the start, length and end
 * positions in the text, and an addFlag value. It converts to and from JSON under six fixed keys
 * and to and from a Parcel in a fixed field order. fromJson needs all six keys and returns null
 * when any of them is missing or unreadable. After construction only start and end can change,
 * through their setters.
 */
package com.renvozo.shanliao.app.input.at.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 实体类
 */

public class AtInputInfoEntity implements Parcelable {
    private long userId; // @ 的用户 uid
    private String atName; // @ 的用户名
    /**
     * Nothing here ties length to start and end; setStart and setEnd change only their own field,
     * so the caller must keep the three consistent.
     */
    private int start; // @ 开始位置
    private int length; // @ 长度
    private int end; // @ 结束位置
    private int addFlag;

    public AtInputInfoEntity(long userId, String atName, int start, int length, int end, int addFlag) {
        this.userId = userId;
        this.atName = atName;
        this.start = start;
        this.length = length;
        this.end = end;
        this.addFlag = addFlag;
    }

    /**
     * Returns null for a null entity or when a JSONException is thrown; AtDraftEntity.toJson skips
     * mentions that give null.
     */
    public static String toJson(AtInputInfoEntity entity) {
        String jsonString = null;
        if (entity != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("userId", entity.getUserId());
                json.put("atName", entity.getAtName());
                json.put("start", entity.getStart());
                json.put("end", entity.getEnd());
                json.put("length", entity.getLength());
                json.put("addFlag", entity.getAddFlag());
                jsonString = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * Any failure, such as empty input, bad JSON, a missing key or a wrong value type, gives null
     * because the catch below takes every Exception. For example,
     * {"start":3,"end":8,"length":5,"atName":"x","userId":7} has no "addFlag", so getInt throws
     * and null is returned.
     */
    public static AtInputInfoEntity fromJson(String json) {
        AtInputInfoEntity entity = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int start = jsonObject.getInt("start");
                int end = jsonObject.getInt("end");
                int length = jsonObject.getInt("length");
                int addFlag = jsonObject.getInt("addFlag");
                String atName = jsonObject.getString("atName");
                long userId = jsonObject.getLong("userId");
                // The constructor takes length before end, unlike the order in which the keys are
                // read above.
                entity = new AtInputInfoEntity(userId, atName, start, length, end, addFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    public long getUserId() {
        return userId;
    }

    public String getAtName() {
        return atName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getAddFlag() {
        return addFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.atName);
        dest.writeInt(this.start);
        dest.writeInt(this.length);
        dest.writeInt(this.end);
        dest.writeInt(this.addFlag);
    }

    /**
     * Reads must follow the exact order of writeToParcel: long id, name, then the start, length,
     * end and addFlag ints.
     */
    protected AtInputInfoEntity(Parcel in) {
        this.userId = in.readLong();
        this.atName = in.readString();
        this.start = in.readInt();
        this.length = in.readInt();
        this.end = in.readInt();
        this.addFlag = in.readInt();
    }

    public static final Creator<AtInputInfoEntity> CREATOR = new Creator<AtInputInfoEntity>() {
        @Override
        public AtInputInfoEntity createFromParcel(Parcel source) {
            return new AtInputInfoEntity(source);
        }

        @Override
        public AtInputInfoEntity[] newArray(int size) {
            return new AtInputInfoEntity[size];
        }
    };
}
