/*
 * Holds one role-play scene game (its cover, name, category, description, play count and author
 * profile) as built from a server JSON object, and passes it between Android components as a
 * Parcelable. parseJson flattens the nested "cate" and "author" objects into flat fields and hands
 * any nested "role_info" object to RoleInfo.parseJson. writeToParcel and the Parcel constructor
 * must write and read the same fields in the same order. Only some of the fields have public
 * getters.
 */
package com.renvozo.shanliao.app.game.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RpSceneGameEntity implements Parcelable {

    private int gameId;
    private String cover;
    private String gameName;
    private int cateId;
    private String cateName;
    private String description;
    private String authorUserName;
    private String nickname;
    private String avatar;
    private long uid;
    private long playCount;

    private RoleInfo roleInfo;

    /**
     * Every argument is positional and of a plain type, so callers must keep the exact order. The
     * playerCount argument is stored in playCount.
     */
    public RpSceneGameEntity(int gameId, String cover, String gameName, int cateId, String cateName, String description, String authorUserName, String nickname, String avatar, long uid, long playerCount, RoleInfo roleInfo) {
        this.gameId = gameId;
        this.cover = cover;
        this.gameName = gameName;
        this.cateId = cateId;
        this.cateName = cateName;
        this.description = description;
        this.authorUserName = authorUserName;
        this.nickname = nickname;
        this.avatar = avatar;
        this.uid = uid;
        this.playCount = playerCount;
        this.roleInfo = roleInfo;
    }

    public int getGameId() {
        return gameId;
    }

    public String getCover() {
        return cover;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCateName() {
        return cateName;
    }

    public String getDescription() {
        return description;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getPlayCount() {
        return playCount;
    }

    /**
     * Returns null when data is null or is not a valid JSON object, because the JSONException is
     * caught and entity keeps its initial null. Otherwise it always returns an entity, even when
     * every key is missing.
     */
    public static RpSceneGameEntity parseJson(String data) {
        if (data == null) {
            return null;
        }
        RpSceneGameEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The opt* getters never throw on missing keys: a missing number becomes 0 and a
            // missing string becomes "", so an empty object gives gameId 0 and cover "".
            int gameId = jsonObject.optInt("game_id");
            String cover = jsonObject.optString("cover");
            String gameName = jsonObject.optString("game_name");
            String description = jsonObject.optString("description");
            long playerCount = jsonObject.optLong("play_count");

            JSONObject cateJsonObject = jsonObject.optJSONObject("cate");

            // A missing "cate" object leaves cateName null and cateId 0. A "cate" object that
            // lacks "cate_name" gives "" instead, so callers may see either value.
            String cateName = null;
            int cateId = 0;
            if (cateJsonObject != null) {
                cateName = cateJsonObject.optString("cate_name");
                cateId = cateJsonObject.optInt("cate_id");
            }

            JSONObject authorJsonObject = jsonObject.optJSONObject("author");
            String authorUserName = null;
            String nickname = null;
            String avator = null;
            RoleInfo roleInfo = null;
            // The author id is read with optInt into an int and then widened to the long uid
            // field. With no "author" object it stays 0 and the author strings stay null.
            int uid = 0;
            if (authorJsonObject != null) {
                uid = authorJsonObject.optInt("id");
                nickname = authorJsonObject.optString("nickname");
                avator = authorJsonObject.optString("avatar");
                authorUserName = authorJsonObject.optString("username");

                JSONObject roleInfoObject = authorJsonObject.optJSONObject("role_info");
                if (roleInfoObject != null) {
                    // The nested object is turned back into text so that RoleInfo can reuse its
                    // own string-based parser.
                    roleInfo = RoleInfo.parseJson(roleInfoObject.toString());
                }
            }

            entity = new RpSceneGameEntity(gameId, cover, gameName, cateId, cateName, description, authorUserName, nickname, avator, uid, playerCount, roleInfo);
        } catch (JSONException e) {
            // Any parse failure ends up here and the method returns null rather than a partly
            // filled entity.
            e.printStackTrace();
        }

        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeInt(this.gameId);
        dest.writeString(this.cover);
        dest.writeString(this.gameName);
        dest.writeInt(this.cateId);
        dest.writeString(this.cateName);
        dest.writeString(this.description);
        dest.writeString(this.authorUserName);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeLong(this.uid);
        dest.writeLong(this.playCount);
        // Parcel writes a null roleInfo as a null marker, so an author without role info survives
        // the round trip as null.
        dest.writeParcelable(this.roleInfo, parcelableFlags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Both methods must change
     * together.
     */
    protected RpSceneGameEntity(Parcel in) {
        this.gameId = in.readInt();
        this.cover = in.readString();
        this.gameName = in.readString();
        this.cateId = in.readInt();
        this.cateName = in.readString();
        this.description = in.readString();
        this.authorUserName = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.uid = in.readLong();
        this.playCount = in.readLong();
        // RoleInfo's class loader is passed so that the nested Parcelable can be found when this
        // parcel crosses process or loader boundaries.
        this.roleInfo = in.readParcelable(RoleInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract. Android finds this static field by its name when it
     * rebuilds entities, for example from Intent extras.
     */
    public static final Parcelable.Creator<RpSceneGameEntity> CREATOR = new Parcelable.Creator<RpSceneGameEntity>() {
        @Override
        public RpSceneGameEntity createFromParcel(Parcel source) {
            return new RpSceneGameEntity(source);
        }

        @Override
        public RpSceneGameEntity[] newArray(int size) {
            return new RpSceneGameEntity[size];
        }
    };

    @Override
    public String toString() {
        return "RPSceneGameEntity{" +
                "gameId=" + gameId +
                ", cover='" + cover + '\'' +
                ", gameName='" + gameName + '\'' +
                ", cateId=" + cateId +
                ", cateName='" + cateName + '\'' +
                ", description='" + description + '\'' +
                ", authorUserName='" + authorUserName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uid=" + uid +
                ", playCount=" + playCount +
                ", roleInfo=" + roleInfo +
                '}';
    }
}
