/*
 * Immutable holder of everything the profile page was opened with; constructing it also links it
 * into the view.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * Binds the profile page to its repository, the shown user and where the screen was opened from.
 */
public class ProfilePresenter {

    final ProfileFragment view;
    final ProfileRepository repository;
    final int fromWhere;
    final UserEntity user;
    final boolean needBack;
    final int sourceFrom;
    final String signName;
    final String sourceName;

    public ProfilePresenter(ProfileFragment view, ProfileRepository repository, int fromWhere, UserEntity user,
                            boolean needBack, int sourceFrom, String signName, String sourceName) {
        this.view = view;
        this.repository = repository;
        this.fromWhere = fromWhere;
        this.user = user;
        this.needBack = needBack;
        this.sourceFrom = sourceFrom;
        this.signName = signName;
        this.sourceName = sourceName;
        // Because the link is made at construction, the fragment has its presenter as soon as this
        // object exists; creating a second presenter for the same fragment replaces the first.
        view.presenter = this;
    }
}
