/*
 * Holds one input draft, its text plus its list of mention records, and converts it to and from a
 * JSON string and an Android Parcel. toJson serializes each mention through
 * AtInputInfoEntity.toJson and parses that string back into an object before nesting it in the
 * "atInputInfoList" array. fromJson reverses this by handing each array element, as a string, to
 * AtInputInfoEntity.fromJson. The parcel path writes the content and then the typed list, and the
 * Parcel constructor reads them back in that same order through AtInputInfoEntity.CREATOR.
 */
package com.renvozo.shanliao.app.input.at.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 草稿类
 */

public class AtDraftEntity implements Parcelable {
    private String content; // 输入内容
    /**
     * The constructor stores the caller's list reference as given, and the getter returns that
     * same reference, so a change made through either side is seen by this draft.
     */
    private List<AtInputInfoEntity> atInputInfoList; // @ 信息列表

    public AtDraftEntity(String content, List<AtInputInfoEntity> atInputInfoList) {
        this.content = content;
        this.atInputInfoList = atInputInfoList;
    }

    public String getContent() {
        return content;
    }

    public List<AtInputInfoEntity> getAtInputInfoList() {
        return atInputInfoList;
    }

    /**
     * Returns null when the entity is null or a JSONException is thrown. A null mention list omits
     * the "atInputInfoList" key entirely, and fromJson then restores an empty list.
     */
    public static String toJson(AtDraftEntity atDraftEntity) {
        String json = null;
        if (atDraftEntity != null) {
            try {
                JSONObject json_atDraftEntity = new JSONObject();
                json_atDraftEntity.put("content", atDraftEntity.getContent());
                List<AtInputInfoEntity> atInputInfoEntityList = atDraftEntity.getAtInputInfoList();
                // The array is built even for a null list but is attached only inside the null
                // check, so an empty list still writes an empty array while a null list writes no
                // key.
                JSONArray jsonArray_atInputInfo = new JSONArray();
                if (atInputInfoEntityList != null) {
                    for (AtInputInfoEntity entity : atInputInfoEntityList) {
                        // A null element in the list gives a null string here and is skipped, so
                        // the JSON array can be shorter than the list.
                        String atInputInfoJson = AtInputInfoEntity.toJson(entity);
                        if (atInputInfoJson != null) {
                            // Re-parsing turns the mention into a nested object; putting the raw
                            // string would store it as a quoted string value instead.
                            JSONObject jsonObject  = new JSONObject(atInputInfoJson);
                            jsonArray_atInputInfo.put(jsonObject);
                        }
                    }
                    json_atDraftEntity.put("atInputInfoList", jsonArray_atInputInfo);
                }
                json = json_atDraftEntity.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns null for empty input, malformed JSON, or a missing "content" key. A missing
     * "atInputInfoList" key gives an empty list. Mentions that fail to parse are skipped, so the
     * list can be shorter than the array.
     */
    public static AtDraftEntity fromJson(String json) {
        AtDraftEntity atDraftEntity = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject json_atDraft = new JSONObject(json);
                String content = json_atDraft.getString("content");
                JSONArray jsonArray_atInputInfo = json_atDraft.optJSONArray("atInputInfoList");
                List<AtInputInfoEntity> atInputInfoEntityList = new ArrayList<>();
                if (jsonArray_atInputInfo != null) {
                    for (int i = 0, length = jsonArray_atInputInfo.length(); i < length; i++) {
                        // getJSONObject throws when an element is not an object, which aborts the
                        // whole parse and makes fromJson return null. This differs from an object
                        // that AtInputInfoEntity.fromJson rejects, which is only skipped.
                        JSONObject json_atInputInfoItem = jsonArray_atInputInfo.getJSONObject(i);
                        if (json_atInputInfoItem != null) {
                            // AtInputInfoEntity.fromJson takes a string, so each element is turned
                            // back into text first.
                            AtInputInfoEntity entity = AtInputInfoEntity.fromJson(json_atInputInfoItem.toString());
                            if (entity != null) {
                                atInputInfoEntityList.add(entity);
                            }
                        }
                    }
                }
                atDraftEntity = new AtDraftEntity(content, atInputInfoEntityList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return atDraftEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // writeTypedList writes a marker for a null list, and createTypedArrayList then yields
        // null, so a null list survives the parcel round trip as null and not as an empty list.
        dest.writeTypedList(this.atInputInfoList);
    }

    /**
     * Reads must follow the exact order of writeToParcel: the content string first, then the typed
     * list.
     */
    protected AtDraftEntity(Parcel in) {
        this.content = in.readString();
        this.atInputInfoList = in.createTypedArrayList(AtInputInfoEntity.CREATOR);
    }

    public static final Creator<AtDraftEntity> CREATOR = new Creator<AtDraftEntity>() {
        @Override
        public AtDraftEntity createFromParcel(Parcel source) {
            return new AtDraftEntity(source);
        }

        @Override
        public AtDraftEntity[] newArray(int size) {
            return new AtDraftEntity[size];
        }
    };
}
