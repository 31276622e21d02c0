/*
 * Doodle moment payload holding a glyph array, a base colour, a texture id and a URL, on top of
 * the inherited extension attributes. toJsonString builds the body JSON with ext nested as an
 * object. The parcel form is the ext string (written by super), then url, color, texture and the
 * content array as text, and the Parcel constructor reads them in that same order.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleMomentContentEntity extends BaseMomentContentEntity {

    private JSONArray content;//	array<unictrl_Glyph>	必填	涂鸦内容
    private String color;//	String	必填	底图16进制RGB颜色
    private int texture;//	int32	必填	底图纹理id
    private String url;//	String

    public JSONArray getContent() {
        return content;
    }

    public void setContent(JSONArray content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DoodleMomentContentEntity(JSONArray content, String url, String color, int texture) {
        this.content = content;
        this.url = url;
        this.color = color;
        this.texture = texture;
    }

    public DoodleMomentContentEntity() {
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        String result = null;
        try {
            json.put("content", getContent());
            json.put("color", getColor());
            json.put("texture", getTexture());
            // ext is reparsed into a JSONObject so it nests as an object rather than as a quoted
            // string; getExt() must be non-null here.
            json.put("ext", new JSONObject(getExt().toString()));
            json.put("url", getUrl());
            // If any put throws, result stays null and the method returns null.
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final Parcelable.Creator<DoodleMomentContentEntity> CREATOR = new Parcelable.Creator<DoodleMomentContentEntity>() {
        @Override
        public DoodleMomentContentEntity createFromParcel(Parcel in) {
            return new DoodleMomentContentEntity(in);
        }

        @Override
        public DoodleMomentContentEntity[] newArray(int size) {
            return new DoodleMomentContentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(color);
        dest.writeInt(texture);
        // A null array is written as "[]", which also assigns the field, so the reader always gets
        // parseable text.
        if (content == null)
            content = new JSONArray();
        dest.writeString(content.toString());
    }

    protected DoodleMomentContentEntity(Parcel in) {
        super(in);
        url = in.readString();
        color = in.readString();
        texture = in.readInt();
        JSONArray jsonArray = null;
        try {
            // A parse failure is printed and leaves content null.
            jsonArray = new JSONArray(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.content = jsonArray;
    }
}
