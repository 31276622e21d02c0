/*
 * A plain data holder with public mutable fields and no logic; unset strings stay null and numbers
 * stay 0.
 */
package unnamed;

/** One QZone album as graph.qq.com's photo/list_album returns it; rawJson is the whole reply. */
public class AlbumInfo {
    public String albumId;
    public int classId;
    public String coverUrl;
    public String createTime;
    public String desc;
    public String name;
    public int picNum;
    public int priv;
    public String rawJson;
}
