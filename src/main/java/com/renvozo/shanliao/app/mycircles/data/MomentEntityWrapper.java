/*
 * Extends a moment entity with a parsed content object. wrap copies every field of a plain
 * MomentEntity through the long superclass constructor, then chooses a parser from the type to
 * fill the content entity. wrapList applies wrap to each element of a list. For parceling, the
 * superclass fields are written first and the content last, and the Parcel constructor reads them
 * back in the same order.
 */
package com.renvozo.shanliao.app.mycircles.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.mycircles.data.db.entity.BaseMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MomentEntityWrapperCreator;
import unnamed.MomentJsonParser;

public class MomentEntityWrapper extends MomentEntity {
    public static final Parcelable.Creator<MomentEntityWrapper> CREATOR = new MomentEntityWrapperCreator();

    private BaseMomentContentEntity content;

    public MomentEntityWrapper() {
        super();
    }

    public MomentEntityWrapper(MomentEntity e) {
        // Copies all fields but leaves content null. wrap is what fills it in.
        super(e.getId(), e.getMomentId(),e.getType(), e.getContent(), e.getUserId(), e.getCreateTime(),
                e.getLikeCount(), e.getLikeStatus(), e.getLikeIdList(), e.getCommentCount(),
                e.getVisible(), e.getStatus(), e.getLocalId(), e.getFileLocalPath(), e.getExt());
    }

    public BaseMomentContentEntity getContentEntity() {
        return content;
    }

    public void setContentEntity(BaseMomentContentEntity content) {
        this.content = content;
    }


    /**
     * Returns null for a null input. getType() must not be null here, because comparing it with an
     * int unboxes it. Types 1, 4 and 2 are parsed as text, picture and doodle content. Any other
     * type leaves the content entity null while the raw content string is still copied.
     */
    public static MomentEntityWrapper wrap(MomentEntity e) {
        if(e == null) {
            return null;
        }
        MomentEntityWrapper wrapper = new MomentEntityWrapper(e);
        Integer type = e.getType();
        String contentString = e.getContent();
        BaseMomentContentEntity contentEntity = null;
        if(type == 1) {
            contentEntity = MomentJsonParser.parseTextContent(contentString);
        } else if(type == 4) {
            contentEntity = MomentJsonParser.parsePictureContent(contentString);
        }else if (type == 2){
           contentEntity =MomentJsonParser.parseDoodleContent(contentString);
        }
        wrapper.setContentEntity(contentEntity);
        return wrapper;
    }

    public static List<MomentEntityWrapper> wrapList(List<MomentEntity> entities) {
        List<MomentEntityWrapper> ret;
        // A null list gives null rather than an empty list. Null elements become null entries,
        // because wrap returns null for them.
        if (entities == null) {
            ret = null;
        } else {
            // Sized in advance to the input, since exactly one entry is added per element.
            ret = new ArrayList<MomentEntityWrapper>(entities.size());
            for (int i = 0, count = entities.size(); i < count; i++) {
                ret.add(wrap(entities.get(i)));
            }
        }
        return ret;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Content goes after the superclass fields. A null content is written as a null marker and
        // reads back as null.
        dest.writeParcelable(this.content, flags);
    }

    public MomentEntityWrapper(Parcel in) {
        super(in);
        // The class loader of BaseMomentContentEntity is used to resolve whichever concrete
        // content subclass was written.
        this.content = in.readParcelable(BaseMomentContentEntity.class.getClassLoader());
    }
}
