/*
 * Common id, name, icon path and type fields for selectable list items. FilterManager stores a
 * drawable resource in type, which defaults to 0.
 */
package unnamed;

public abstract class ThemeItem {

  public int type = 0;

  public int id;
  public String iconPath;

  public String name;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setIconPath(String path) {
    this.iconPath = path;
  }
}
