/*
 * Holds one texture category row (ids, name, version) with its list of themes and a display state,
 * and carries it between Android components as a Parcelable. The Parcel constructor reads fields
 * in the same sequence writeToParcel writes them: id, categoryId, name, version, themes, state.
 * The DAO handles are transient, set or cleared only by attachDaoSession, and never parcelled.
 */
package com.renvozo.shanliao.app.preview.texture.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.texture.data.db.dao.TextureCategoryDao;

import java.util.List;

import unnamed.TextureCategoryCreator;
import unnamed.TextureDaoSession;

public class TextureCategoryEntity implements Parcelable {

  public static final Creator<TextureCategoryEntity> CREATOR = new TextureCategoryCreator();

  private Long id;

  private Long categoryId;

  private String name;

  private Long version;

  private List<TextureThemeEntity> themes;

  private transient TextureCategoryDao categoryDao;

  private transient TextureDaoSession daoSession;

  public TextureCategoryEntity(Long id, Long categoryId, String name, Long version) {
    this.id = id;
    this.categoryId = categoryId;
    this.name = name;
    this.version = version;
  }

  public TextureCategoryEntity() {
  }

  /**
   * Must read in writeToParcel's order, or every later field is misread; readValue lets the
   * nullable Longs come back as null.
   */
  public TextureCategoryEntity(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    categoryId = (Long) in.readValue(Long.class.getClassLoader());
    name = in.readString();
    version = (Long) in.readValue(Long.class.getClassLoader());
    themes = in.createTypedArrayList(TextureThemeEntity.CREATOR);
    state = in.readInt();
  }

  /**
   * Passing null clears both the session and the category DAO together.
   */
  public void attachDaoSession(TextureDaoSession session) {
    daoSession = session;
    if (session != null) {
      categoryDao = daoSession.getCategoryDao();
    } else {
      categoryDao = null;
    }
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(Long categoryId) {
    this.categoryId = categoryId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getVersion() {
    return version;
  }

  public void setVersion(Long version) {
    this.version = version;
  }

  /**
   * Starts at 2000, the value isDefaultState checks for; it is parcelled but not set by the
   * four-argument constructor.
   */
  private int state = 2000;

  public void setState(int state) {
    this.state = state;
  }

  public boolean isDefaultState() {
    return state == 2000;
  }

  public List<TextureThemeEntity> getThemes() {
    return themes;
  }

  public void setThemes(List<TextureThemeEntity> themes) {
    this.themes = themes;
  }

  @Override
  public String toString() {
    return "TextureCategoryEntity{"
        + "id="
        + id
        + ", categoryId="
        + categoryId
        + ", name='"
        + name
        + '\''
        + ", version="
        + version
        + ", mThemes="
        + themes
        + ", state="
        + state
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(categoryId);
    dest.writeString(name);
    dest.writeValue(version);
    // The themes list is written with writeTypedList and read back through
    // TextureThemeEntity.CREATOR.
    dest.writeTypedList(themes);
    dest.writeInt(state);
  }
}
