/*
 * Holds the display name and drawable resource id of one share method, the pair ShareMethodAdapter
 * draws for each row.
 */
package unnamed;

public class ShareMethods {

    public static class ShareMethod {
        private String name;
        private int iconRes;

        public ShareMethod(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
