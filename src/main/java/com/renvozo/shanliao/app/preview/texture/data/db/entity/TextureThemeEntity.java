/*
 * Holds one downloadable texture theme: persisted fields (ids, name, cover and package URLs,
 * package size, owning category id, state) plus UI-only fields for list item type, download flag
 * and percent. writeToParcel and the Parcel constructor use the same field sequence, so the two
 * must change together. getPackageFileName and getPackageFilePath derive local names from
 * packageUrl through ThemePathUtils. attachDaoSession sets or clears the transient DAO handles,
 * which are never parcelled.
 */
package com.renvozo.shanliao.app.preview.texture.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureThemeDao;

import unnamed.TextureDaoSession;
import unnamed.TextureThemeCreator;
import unnamed.ThemePathUtils;

public class TextureThemeEntity implements Parcelable {

  public static final Creator<TextureThemeEntity> CREATOR = new TextureThemeCreator();

  private transient TextureThemeDao themeDao;

  private transient TextureDaoSession daoSession;
  private Long id;

  private Long themeId;

  private String name;

  private String coverUrl;

  private String packageUrl;

  private Long packageSize;

  private Long categoryId;

  /**
   * Defaults to 1000; TextureThemeView puts a theme back to 1000 after a failed download.
   */
  private Integer state = 1000;

  public TextureThemeEntity(
      Long id,
      Long themeId,
      String name,
      String coverUrl,
      String packageUrl,
      Long packageSize,
      Long categoryId,
      Integer state) {
    this.id = id;
    this.themeId = themeId;
    this.name = name;
    this.coverUrl = coverUrl;
    this.packageUrl = packageUrl;
    this.packageSize = packageSize;
    this.categoryId = categoryId;
    // Overwrites the 1000 default, so a null argument leaves state null.
    this.state = state;
  }

  public TextureThemeEntity() {
  }

  /**
   * Reads in writeToParcel's order; state uses readValue so a null Integer survives, and the
   * download flag comes from one byte where any nonzero value means true.
   */
  public TextureThemeEntity(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    themeId = (Long) in.readValue(Long.class.getClassLoader());
    name = in.readString();
    coverUrl = in.readString();
    packageUrl = in.readString();
    packageSize = (Long) in.readValue(Long.class.getClassLoader());
    categoryId = (Long) in.readValue(Long.class.getClassLoader());
    state = (Integer) in.readValue(Integer.class.getClassLoader());
    itemType = in.readInt();
    isDownloading = in.readByte() != 0;
    downloadedPercent = in.readInt();
  }

  /**
   * Defaults to 100; neither field constructor sets it, though it is parcelled.
   */
  private int itemType = 100;

  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  private boolean isDownloading;

  public boolean isDownloading() {
    return isDownloading;
  }

  /**
   * TextureThemeView sets this true on each progress update and false when the download ends or
   * fails.
   */
  public void setDownloading(boolean isDownloading) {
    this.isDownloading = isDownloading;
  }

  /**
   * Updated from outside on each progress callback; not reset by this class.
   */
  private int downloadedPercent;

  public int getDownloadedPercent() {
    return downloadedPercent;
  }

  public void setDownloadedPercent(int downloadedPercent) {
    this.downloadedPercent = downloadedPercent;
  }

  /**
   * The theme's local directory name, taken from packageUrl; TextureThemeView uses it as the theme
   * name and as the key for the config path.
   */
  public String getPackageFileName() {
    return ThemePathUtils.getThemeDirFromUrl(packageUrl);
  }

  /**
   * Built from getPackageFileName, so it changes whenever packageUrl does.
   */
  public String getPackageFilePath() {
    final String fileName = getPackageFileName();
    return ThemePathUtils.getCoverDirOf(fileName);
  }

  public void attachDaoSession(TextureDaoSession session) {
    daoSession = session;
    if (session != null) {
      themeDao = daoSession.getThemeDao();
    } else {
      themeDao = null;
    }
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getThemeId() {
    return themeId;
  }

  public void setThemeId(Long themeId) {
    this.themeId = themeId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getPackageUrl() {
    return packageUrl;
  }

  public void setPackageUrl(String packageUrl) {
    this.packageUrl = packageUrl;
  }

  public Long getPackageSize() {
    return packageSize;
  }

  public void setPackageSize(Long packageSize) {
    this.packageSize = packageSize;
  }

  public Long getCategoryIdValue() {
    return categoryId;
  }

  public void setCategoryIdValue(Long categoryId) {
    this.categoryId = categoryId;
  }

  public Integer getState() {
    return state;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return "TextureThemeEntity{"
        + "downloadedPercent="
        + downloadedPercent
        + ", id="
        + id
        + ", themeId="
        + themeId
        + ", name='"
        + name
        + '\''
        + ", coverUrl='"
        + coverUrl
        + '\''
        + ", packageUrl='"
        + packageUrl
        + '\''
        + ", packageSize="
        + packageSize
        + ", categoryId="
        + categoryId
        + ", state="
        + state
        + ", itemType="
        + itemType
        + ", isDownloading="
        + isDownloading
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(themeId);
    dest.writeString(name);
    dest.writeString(coverUrl);
    dest.writeString(packageUrl);
    dest.writeValue(packageSize);
    dest.writeValue(categoryId);
    dest.writeValue(state);
    dest.writeInt(itemType);
    // Boolean goes out as a single byte, 1 or 0, matching readByte in the Parcel constructor.
    dest.writeByte((byte) (isDownloading ? 1 : 0));
    dest.writeInt(downloadedPercent);
  }
}
