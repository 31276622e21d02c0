/*
 * Holds one mission record and carries it through an Android Parcel, turning its content object
 * into a JSON string on write and rebuilding it on read. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. The read side picks the content parser from the
 * type field it has just read. parseContent chooses by type: 1 and 2 give MissionOptionsContent, 6
 * gives MissionLinkContent, and any other type gives null. contentToJson chooses by runtime class,
 * so content only survives a round trip when its class matches the class its type selects.
 */
package com.renvozo.shanliao.app.chat.mission.data.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvozo.shanliao.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MissionContent;
import unnamed.MissionLinkContent;
import unnamed.MissionOptionsContent;

public class MissionEntity implements Parcelable {

    private Long id;
    private long missionId;
    private int type;
    private int status;
    private int both;
    private int score;
    private long uid;
    private long dateline;
    private boolean shownTip;
    private MissionContent content;

    public MissionEntity() {
    }

    public MissionEntity(Long id, long missionId, int type, int status,
                         int both, int score, long uid, long dateline, boolean shownTip,
                         MissionContent content) {
        this.id = id;
        this.missionId = missionId;
        this.type = type;
        this.status = status;
        this.both = both;
        this.score = score;
        this.uid = uid;
        this.dateline = dateline;
        this.shownTip = shownTip;
        this.content = content;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBoth() {
        return this.both;
    }

    public void setBoth(int both) {
        this.both = both;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDateline() {
        return this.dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public boolean isShownTip() {
        return this.shownTip;
    }

    public void setShownTip(boolean shownTip) {
        this.shownTip = shownTip;
    }

    public MissionContent getContent() {
        return this.content;
    }

    public void setContent(MissionContent content) {
        this.content = content;
    }

    public long getMissionId() {
        return this.missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    @Override
    public boolean equals(Object obj) {
        // Only dateline, missionId and uid decide equality. Id, type, status, score, shownTip and
        // content are ignored, so two records of the same mission at the same time compare equal
        // even when their status differs.
        if (obj instanceof MissionEntity) {
            MissionEntity another = (MissionEntity) obj;
            return this.dateline == another.dateline
                    && this.missionId == another.missionId
                    && this.uid == another.uid;
        }
        return false;
    }

    @Override
    public String toString() {
        // Content is left out of this text.
        return "id:" + id
                + ", mid:" + missionId
                + ", uid:" + uid
                + ", dateline:" + dateline
                + ", type:" + type
                + ", status:" + status
                + ", both:" + both
                + ", score:" + score
                + ", shownTip:" + shownTip;
    }

    public static Creator<MissionEntity> CREATOR = new Creator<MissionEntity>() {
        @Override
        public MissionEntity createFromParcel(Parcel parcel) {
            return new MissionEntity(parcel);
        }

        @Override
        public MissionEntity[] newArray(int i) {
            return new MissionEntity[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Type must be read before
     * the JSON string because parseContent needs it. A null string yields null content.
     */
    public MissionEntity(Parcel parcel) {
        this.id = (Long) parcel.readValue(Long.class.getClassLoader());
        this.missionId = parcel.readLong();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.both = parcel.readInt();
        this.score = parcel.readInt();
        this.uid = parcel.readLong();
        this.dateline = parcel.readLong();
        this.shownTip = parcel.readInt() == 1;
        String json = parcel.readString();
        this.content = parseContent(type, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is a boxed Long and is written as a value, so an entity whose id was never set
        // comes back with a null id.
        parcel.writeValue(this.id);
        parcel.writeLong(this.missionId);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeInt(this.both);
        parcel.writeInt(this.score);
        parcel.writeLong(this.uid);
        parcel.writeLong(this.dateline);
        parcel.writeInt(this.shownTip ? 1 : 0);
        String json = contentToJson(content);
        parcel.writeString(json);
    }

    @Nullable
    public static String contentToJson(MissionContent content) {
        // Stays null for null content and for any class other than the link and options content,
        // and writeString then writes a null string.
        String json = null;
        if (content instanceof MissionLinkContent) {
            MissionLinkContent linkContent = (MissionLinkContent) content;
            json = toJsonLink(linkContent);
        } else if (content instanceof MissionOptionsContent) {
            MissionOptionsContent optionsContent = (MissionOptionsContent) content;
            json = toJsonOptions(optionsContent);
        }
        return json;
    }

    @Nullable
    public static MissionContent parseContent(int type, String json) {
        MissionContent res;
        // Types 1 and 2 share the options format. A null or empty json gives null from either
        // parser.
        switch (type) {
            case 1:
            case 2:
                res = MissionEntity.parseOptionsContent(json);
                break;
            case 6:
                res = MissionEntity.parseLinkContent(json);
                break;
            default:
                res = null;
                break;
        }
        return res;
    }

    @Nullable
    public static MissionContent parseContentLocalized(Context ctx, int type, String json) {
        MissionContent res = MissionEntity.parseContent(type, json);
        // For type 1 only, the parsed title is replaced by a localized string and json is tried
        // again as a bare JSON array. For ["a","b"], parseOptionsContent fails on the JSONObject
        // and leaves an empty list, and this pass fills it with [a, b]. For an object such as
        // {"title":"t","options":["x"]}, the JSONArray constructor throws before options is reset,
        // so [x] from the object is kept.
        if (type == 1 && res instanceof MissionOptionsContent) {
            MissionOptionsContent optionsContent = (MissionOptionsContent) res;
            optionsContent.title = ctx.getString(R.string.chat_mission_default_report_status_title);

            try {
                JSONArray jsonArray = new JSONArray(json);
                optionsContent.options = new LinkedList<>();
                // Walks from the last index and inserts at the front, so the list ends in array
                // order. For ["a","b"], i=1 gives [b], then i=0 gives [a, b].
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    String option = jsonArray.optString(i);
                    if (option != null) {
                        optionsContent.options.add(0, option);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private static MissionContent parseLinkContent(String json) {
        MissionContent res;
        // A null or empty string gives null content rather than an empty object.
        if (TextUtils.isEmpty(json)) {
            res = null;
        } else {
            MissionLinkContent result = new MissionLinkContent();
            // On malformed JSON the exception is only printed, and a non-null object is still
            // returned with whatever fields were set before the failure.
            try {
                JSONObject jsonObject = new JSONObject(json);
                result.title = jsonObject.optString("title", "");
                result.desc = jsonObject.optString("desc", "");
                result.btnTitle = jsonObject.optString("btn_title", "");
                result.url = jsonObject.optString("url", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = result;
        }
        return res;
    }

    private static MissionContent parseOptionsContent(String json) {
        MissionContent res;
        if (TextUtils.isEmpty(json)) {
            res = null;
        } else {
            MissionOptionsContent result = new MissionOptionsContent();
            // Created before parsing, so malformed JSON or a missing "options" key still leaves an
            // empty list rather than null.
            result.options = new LinkedList<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                result.title = jsonObject.optString("title");
                JSONArray jsonArray = jsonObject.optJSONArray("options");
                if (jsonArray != null) {
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        String option = jsonArray.optString(i);
                        if (option != null) {
                            result.options.add(0, option);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = result;
        }
        return res;
    }

    private static String toJsonLink(MissionLinkContent linkContent) {
        String res;
        try {
            JSONObject itemObj = new JSONObject();
            // org.json's put removes the key when the value is null, so null fields are left out
            // of the output, and parseLinkContent reads them back as empty strings.
            itemObj.put("title", linkContent.getTitle());
            itemObj.put("desc", linkContent.getDesc());
            itemObj.put("btn_title", linkContent.getBtnTitle());
            itemObj.put("url", linkContent.getUrl());
            res = itemObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure gives null, which writeToParcel writes as a null string and the
            // reader turns into null content.
            res = null;
        }
        return res;
    }

    private static String toJsonOptions(MissionOptionsContent optionsContent) {
        String res;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("title", optionsContent.getTitle());
            JSONArray jsonArray = new JSONArray();
            List<String> options = optionsContent.getOptions();
            // Null options are written as an empty array, so parsing gives back an empty list, not
            // null.
            if (options != null) {
                for (String option : options) {
                    jsonArray.put(option);
                }
            }
            jsonObj.put("options", jsonArray);
            res = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
}
