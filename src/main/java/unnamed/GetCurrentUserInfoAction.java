/*
 * Answers a JS request with the current user's profile. It builds a JS object literal from
 * UserManager data, wraps it in a callback script for the request's handler and runs that script
 * in the page. It returns true even when no activity is set, in which case the data sent is an
 * empty string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class GetCurrentUserInfoAction extends JsBridgeAction {

    protected GetCurrentUserInfoAction() {}

    @Override
    public boolean execute() {
        String userInfoJson = buildUserInfoJson(getActivity());
        String callbackScript = JsBridgeScripts.buildCallbackScript(getHandler(), userInfoJson);
        runScript(callbackScript);
        return true;
    }

    /**
     * The result is a JS object literal with single-quoted string fields and an unquoted numeric
     * luckycolor id. Each string therefore goes through escapeJs so it stays inside its quotes.
     */
    private String buildUserInfoJson(Context context) {
        String result = "";
        if (context != null) {
            String birthCal = UserManager.getInstance().getBirthday();
            result =
                    "{username:'" + escapeJs(UserManager.getInstance().getUserName()) + "', " + "nickname:'" +
                            escapeJs(UserManager.getInstance().getDisplayName()) + "', " + "gender:'" +
                            escapeJs(UserManager.getInstance().getGender()) + "', " + "avatar:'" +
                            escapeJs(UserManager.getInstance().getAvatarUrl()) + "', " + "birthday:'" +
                            escapeJs(birthCal) + "', " + "constellation:'" +
                            escapeJs(calculateConstellation(context, birthCal)) + "', " + "luckycolor:" +
                            UserManager.getInstance().getLuckyColor().getId() + "}";
        }
        return result;
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Takes the month from the text between the first and last hyphen and the day from the text
     * after the last one, so 1990-05-21 gives month 5 and day 21. An empty birthday falls back to
     * January 1.
     */
    private String calculateConstellation(Context context, String birthCal) {
        int birthMonth = 1;
        int birthDay = 1;
        if (!TextUtils.isEmpty(birthCal)) {
            int sIndex = birthCal.indexOf("-");
            int endIndex = birthCal.lastIndexOf("-");
            birthMonth = Integer.parseInt(birthCal.substring(sIndex + 1, endIndex));
            birthDay = Integer.parseInt(birthCal.substring(endIndex + 1));
        }
        return ConstellationUtil.getConstellation(birthMonth, birthDay);
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
