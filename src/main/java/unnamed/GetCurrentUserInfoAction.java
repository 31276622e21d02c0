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

    private String buildUserInfoJson(Context context) {
        String result = "";
        if (context != null) {
            String birthCal = UserManager.getInstance().getBirthday();
            result =
                    "{username:'" + UserManager.getInstance().getUserName() + "', " + "nickname:'" +
                            UserManager.getInstance().getDisplayName() + "', " + "gender:'" +
                            UserManager.getInstance().getGender() + "', " + "avatar:'" +
                            UserManager.getInstance().getAvatarUrl() + "', " + "birthday:'" +
                            birthCal + "', " + "constellation:'" +
                            calculateConstellation(context, birthCal) + "', " + "luckycolor:" +
                            UserManager.getInstance().getLuckyColor().getId() + "}";
        }
        return result;
    }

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
