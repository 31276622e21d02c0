/*
 * Data holder for one queued request: id, method, url, header, body, timestamp and user fields,
 * plus a free-form JSON string in ext. It can be passed between Android components as a Parcel,
 * and OfflineDAO maps it to and from rows of the Offline table. The putString, putInt and putLong
 * helpers each rewrite ext as a whole JSON object, so callers can add keys one at a time without
 * parsing ext themselves.
 */
package com.renvozo.shanliao.app.common.offline;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OfflineEntityCreator;

public class OfflineEntity implements Parcelable{
    /**
     * Parcelable requires this static CREATOR field so that the framework can rebuild instances
     * from a Parcel.
     */
    public static final Creator<OfflineEntity> CREATOR = new OfflineEntityCreator();

    /**
     * Boxed so it can stay null before the first insert; OfflineDAO fills it with the generated
     * row id.
     */
    private Long id;
    private String header;
    private String body;
    private String method;
    private String url;
    private long ts;

    /**
     * Defaults to 0 and is carried through parcels, but OfflineDAO's table has no column for it.
     */
    private int state = 0;

    private Long userId;

    private String customerKey;

    private String localUri;

    private String clazzName;

    private String higherUrl;

    private String lowerUrl;

    private String ext;

    private String ruleJson;

    public OfflineEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with body before header; if
     * either order changes alone, every later field is misread. The Long fields use readValue so
     * that a null written by writeValue comes back as null.
     */
    public OfflineEntity(final Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        body = in.readString();
        header = in.readString();
        method = in.readString();
        url = in.readString();
        ts = in.readLong();
        state = in.readInt();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        customerKey = in.readString();
        localUri = in.readString();
        clazzName = in.readString();
        higherUrl = in.readString();
        lowerUrl = in.readString();
        ext = in.readString();
        ruleJson = in.readString();
    }


    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }


    public String getHeader() {
        return header;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(final long ts) {
        this.ts = ts;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(final String customerKey) {
        this.customerKey = customerKey;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(final String localUri) {
        this.localUri = localUri;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(final String clazzName) {
        this.clazzName = clazzName;
    }

    public String getHigherUrl() {
        return higherUrl;
    }

    public void setHigherUrl(final String higherUrl) {
        this.higherUrl = higherUrl;
    }

    public String getLowerUrl() {
        return lowerUrl;
    }

    public void setLowerUrl(final String lowerUrl) {
        this.lowerUrl = lowerUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(final String ext) {
        this.ext = ext;
    }

    public String getRuleJson() {
        return ruleJson;
    }

    public void setRuleJson(String ruleJson) {
        this.ruleJson = ruleJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(body);
        dest.writeString(header);
        dest.writeString(method);
        dest.writeString(url);
        dest.writeLong(ts);
        dest.writeInt(state);
        dest.writeValue(userId);
        dest.writeString(customerKey);
        dest.writeString(localUri);
        dest.writeString(clazzName);
        dest.writeString(higherUrl);
        dest.writeString(lowerUrl);
        dest.writeString(ext);
        dest.writeString(ruleJson);
    }

    /**
     * Parses ext as a JSON object, or starts an empty one when ext is null or empty, then puts the
     * key and writes the whole object back. An existing key is overwritten. If ext is not valid
     * JSON, the exception is printed and ext is left unchanged.
     */
    public void putString(String key, String value) {
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(ext)) {
                jsonObject = new JSONObject(ext);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
            ext = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like putString but stores a JSON number. For example, with ext empty, putInt("a", 1)
     * sets ext to {"a":1}, and a later putString("b", "x") gives {"a":1,"b":"x"}.
     */
    public void putInt(String key, int value) {
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(ext)) {
                jsonObject = new JSONObject(ext);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
            ext = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like putInt but stores a long, so values beyond the int range keep their full width.
     */
    public void putLong(String key, long value) {
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(ext)) {
                jsonObject = new JSONObject(ext);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
            ext = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
