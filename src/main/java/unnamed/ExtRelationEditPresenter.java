/*
 * Holds the activity, page, model, entry source and setting for the extended relation edit page.
 * Constructing it links the page back to this presenter.
 */
package unnamed;

import android.app.Activity;

import com.renvozo.shanliao.app.extrelation.edit.data.ExtRelationEditSettingEntity;

/**
 * Binds the extended relation edit page to its model, the entry it was opened from and the
 * settings being edited.
 */
public class ExtRelationEditPresenter {

    final Activity activity;
    final ExtRelationEditFragment view;
    final ExtRelationEditModel model;
    final int editFrom;
    final ExtRelationEditSettingEntity setting;

    public ExtRelationEditPresenter(Activity activity, ExtRelationEditFragment view, ExtRelationEditModel model,
                                    int editFrom, ExtRelationEditSettingEntity setting) {
        this.activity = activity;
        this.view = view;
        this.model = model;
        this.editFrom = editFrom;
        this.setting = setting;
        // The page must already exist when this presenter is built. This back link is how the page
        // reaches its presenter.
        view.presenter = this;
    }
}
