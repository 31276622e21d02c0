/*
 * Base class for moment content payloads that carries a map of typed extension attributes and
 * parcels it as a single JSON string. Subclasses call super(in) and super.writeToParcel first, so
 * the extension string is always the first item in the parcel. The typed setters create the map
 * when it is null. The typed getters return false, null or a caller-supplied default when the map
 * or the key is missing.
 */
package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttrValue;
import unnamed.ExtAttributes;
import unnamed.MomentJsonParser;

/**
 * 扩展属性实体类
 *
 */
public abstract class BaseMomentContentEntity implements Parcelable {

    /**
     * Starts non-null, but the ext constructor and setExt can set it to null, which is why every
     * accessor and writeToParcel checks it.
     */
    protected ExtAttributes ext = new ExtAttributes();

    public BaseMomentContentEntity() {
    }

    public BaseMomentContentEntity(ExtAttributes ext) {
        this.ext = ext;
    }

    /**
     * 反序列化
     */
    protected BaseMomentContentEntity(Parcel in) {
        JSONObject extJson = null;
        try {
            // A JSON parse failure is only printed; extJson then stays null and is passed to
            // parseExtension unchanged.
            extJson = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.ext = MomentJsonParser.parseExtension(extJson);
    }

    public ExtAttributes getExt() {
        return ext;
    }

    public void setExt(ExtAttributes ext) {
        this.ext = ext;
    }

    /**
     * 存入boolean型的扩展属性
     */
    public void setBooleanAttrs(String key, boolean b) {
        if (ext == null) {
            ext = new ExtAttributes();
        }
        ext.put(key, b);
    }

    /**
     * 读取boolean型的扩展属性
     */
    public boolean getBooleanAttrs(String key) {
        if (ext == null) {
            return false;
        }
        AttrValue attrValue = ext.get(key);
        if (attrValue == null) {
            return false;
        }
        return attrValue.getBoolean();
    }

    /**
     * 存入字符串型的扩展属性
     */
    public void setStringAttrs(String key, String value) {
        if (ext == null) {
            ext = new ExtAttributes();
        }
        ext.put(key, value);
    }

    /**
     * 读取字符串型的扩展属性
     */
    public String getStringAttrs(String key) {
        if (ext == null) {
            return null;
        }
        AttrValue attrValue = ext.get(key);
        if (attrValue == null) {
            return null;
        }
        return attrValue.getString();
    }

    /**
     * 存入整型的扩展属性
     */
    public void setIntAttrs(String key, int value) {
        if (ext == null) {
            ext = new ExtAttributes();
        }
        ext.put(key, value);
    }

    /**
     * 读取整型的扩展属性
     */
    public int getIntAttrs(String key, int defaultValue) {
        // The default covers only a null map or an absent key; a present key always goes through
        // getInt.
        if (ext == null) {
            return defaultValue;
        }
        AttrValue attrValue = ext.get(key);
        if (attrValue == null) {
            return defaultValue;
        }
        return attrValue.getInt();
    }

    /**
     * 存入long型的扩展属性
     */
    public void setLongAttrs(String key, long value) {
        if (ext == null) {
            ext = new ExtAttributes();
        }
        ext.put(key, value);
    }

    /**
     * 读取 long型的扩展属性
     */
    public long getLongAttrs(String key, long defaultValue) {
        if (ext == null) {
            return defaultValue;
        }
        AttrValue attrValue = ext.get(key);
        if (attrValue == null) {
            return defaultValue;
        }
        return attrValue.getLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is replaced, which changes this object, so that the Parcel constructor always
        // finds a string to parse.
        if (ext == null)
            ext = new ExtAttributes();
        // This text must be valid JSON, because the Parcel constructor rebuilds the map with new
        // JSONObject on it.
        dest.writeString(ext.toString());
    }
}
