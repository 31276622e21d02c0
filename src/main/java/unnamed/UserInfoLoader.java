/*
 * Registers this user for matching and runs on the main thread 3000 ms after matchUser. It takes
 * the target code (the saved one, or else one derived from the user's own gender) and the saved
 * city, and passes both to MaskStore.replaceMaskKey.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

class UserInfoLoader implements Runnable {
    final MaskCallPresenter presenter;

    UserInfoLoader(MaskCallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        String targetFlag = UserPreferences.getVideoCallTargetFlag(presenter.userId);

        // With no saved code, the user's own code "m" gives "f" and "f" gives "m"; any other code
        // is used unchanged as the target.
        if (targetFlag == null) {
            targetFlag = UserEntity.Gender.fromValue(UserManager.getInstance().getGender()).getCode();
            if (targetFlag.equals("m")) {
                targetFlag = "f";
                UserPreferences.setVideoCallTargetFlag(presenter.userId, "f");
            } else if (targetFlag.equals("f")) {
                targetFlag = "m";
                UserPreferences.setVideoCallTargetFlag(presenter.userId, "m");
            }
            // The chosen target code is stored, so the next run reads
            // it back and matches with it.
            UserPreferences.setVideoCallTargetFlag(presenter.userId, targetFlag);
        }

        // The city is the one LocationCallback last saved for this user.
        String city = UserPreferences.getVideoCallCity(presenter.userId);

        presenter.matchDispatcher.replaceMaskKey(targetFlag, city);
    }
}
