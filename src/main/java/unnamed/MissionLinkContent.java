/*
 * Adds a description, a button label and a link to the shared title, as public fields that the
 * getters only read back.
 */
package unnamed;

/**
 * Mission content that opens a link: a title, a description and the button that opens url.
 */
public class MissionLinkContent extends MissionContent {

    public String desc;
    public String btnTitle;
    public String url;

    public String getDesc() {
        return desc;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getUrl() {
        return url;
    }
}
