/*
 * Holds a theme made of several weighted categories and turns it into one ThemeEntity through a
 * random weighted pick. Each SubThemeEntity carries a weighting factor. getTheme scales those
 * factors to integer slots out of 100 and draws one number. It returns a ThemeEntity built from
 * the chosen category's face and decoration data plus this object's shared id, frame size,
 * multi-face flag, name, type and version. The object also travels through Parcel, where
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.renvozo.shanliao.app.preview.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BaseThemeSource;
import unnamed.MultThemeEntityCreator;

/**
 * 多分类合成的带权重的主题
 */
public class MultThemeEntity extends BaseThemeSource implements Parcelable {

    private String toolVersion;
    /**
     * Categories to pick from. getTheme returns null when this is null, and a category's list
     * position is the index the pick reports.
     */
    private List<SubThemeEntity> subThemeEntities;
    private String id;
    private int baseBitmapIndex;
    private int frameWidth;
    private int frameHeight;
    /**
     * Copied unchanged into every ThemeEntity that getTheme builds.
     */
    private boolean supportMultiFace;
    private String name;
    private int themeType;
    private String version;

    public MultThemeEntity(String toolVersion, List<SubThemeEntity> subThemeEntities, String id, int baseBitmapIndex,
                           int frameWidth, int frameHeight, boolean isSupportMultiFace, String name, int themeType,
                           String version) {
        this.toolVersion = toolVersion;
        this.subThemeEntities = subThemeEntities;
        this.id = id;
        this.baseBitmapIndex = baseBitmapIndex;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.supportMultiFace = isSupportMultiFace;
        this.name = name;
        this.themeType = themeType;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public int getBaseBitmapIndex() {
        return baseBitmapIndex;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public String getName() {
        return name;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads the same ten
        // values in the same order, so adding or moving a field means changing both.
        dest.writeString(this.toolVersion);
        dest.writeTypedList(this.subThemeEntities);
        dest.writeString(this.id);
        dest.writeInt(this.baseBitmapIndex);
        dest.writeInt(this.frameWidth);
        dest.writeInt(this.frameHeight);
        dest.writeByte(this.supportMultiFace ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeInt(this.themeType);
        dest.writeString(this.version);
    }

    public MultThemeEntity(Parcel in) {
        this.toolVersion = in.readString();
        // Rebuilds the list through SubThemeEntity.CREATOR, pairing with the writeTypedList call
        // in writeToParcel.
        this.subThemeEntities = in.createTypedArrayList(SubThemeEntity.CREATOR);
        this.id = in.readString();
        this.baseBitmapIndex = in.readInt();
        this.frameWidth = in.readInt();
        this.frameHeight = in.readInt();
        // The flag was written as one byte, 1 or 0, so any non-zero byte reads as true.
        this.supportMultiFace = in.readByte() != 0;
        this.name = in.readString();
        this.themeType = in.readInt();
        this.version = in.readString();
    }

    public static final Creator<MultThemeEntity> CREATOR = new MultThemeEntityCreator();

    @Override
    public String toString() {
        return "MultThemeEntity{" +
                "toolVersion='" + toolVersion + '\'' +
                ", subThemeEntities=" + subThemeEntities +
                ", ID=" + id +
                ", baseBitmapIndex=" + baseBitmapIndex +
                ", frameWith=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", isSupportMultiFace=" + supportMultiFace +
                ", name='" + name + '\'' +
                ", themeType=" + themeType +
                ", version=" + version +
                '}';
    }

    @Override
    public ThemeEntity getTheme() {
        if (subThemeEntities != null) { // 集合的数量就是主题的分类数量
            int num = subThemeEntities.size();
            List<WeightedIndex> indices = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                // A factor of 0.3 becomes a slot width of 30, and Math.round turns 0.334 into 33.
                float floatValue = subThemeEntities.get(i).getThemeWeightingFactor();
                //按照权重动态区间要求，将权重值乘以100
                indices.add(new WeightedIndex(i, Math.round(floatValue * 100)));
            }

            //根据权重计算，获取随机主题下标
            int totalWeight = 0;
            // Draws 0 to 99 inclusive. Each category owns the half-open range [totalWeight,
            // totalWeight + weight). With weights 30 and 70 and a draw of 45, the first range
            // [0,30) misses, totalWeight becomes 30, and [30,100) holds 45, so index 1 wins.
            Integer randomInt = new Random().nextInt(100);
            for (WeightedIndex indexWeight : indices) {
                // Ranges are tested in list order, and a category of weight 0 has an empty range,
                // so it is never chosen.
                if (totalWeight <= randomInt && randomInt < totalWeight + indexWeight.getWeight()) {
                    SubThemeEntity subThemeEntity = subThemeEntities.get(indexWeight.getIndex());
                    // The chosen category supplies only the two face lists and the decorate value;
                    // every other field comes from this object.
                    ThemeEntity theme = new ThemeEntity(getId(), subThemeEntity.getHumanFaceMaterialSuits(),
                            subThemeEntity.getForceHumanFaces(), subThemeEntity.getDecorateSuits(), getBaseBitmapIndex(), getFrameWidth(), getFrameHeight(), supportMultiFace,
                            getName(), getThemeType(), getVersion());
                    System.out.println("This Random Category is " + indexWeight.getIndex());
                    return theme;
                }
                // If the widths add up to no more than the draw, the loop ends and null is
                // returned; widths that sum to 100 or more cover every draw.
                totalWeight += indexWeight.getWeight();
            }
        }
        return null;
    }

    /**
     * Pairs a category's list position with its integer slot width for the draw in getTheme.
     */
    static class WeightedIndex {
        private Integer index;
        private Integer weight;

        public WeightedIndex() {
        }

        public WeightedIndex(Integer index, Integer weight) {

            setIndex(index);
            setWeight(weight);
        }

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }
    }
}
