/*
 * An eager singleton whose entity is created once and never replaced; settings change only by
 * mutating the object that getConfig returns.
 */
package unnamed;

import com.renvozo.shanliao.app.extrelation.edit.data.ExtRelationEditSettingEntity;

/**
 * Process-wide holder of the user's extended relation settings; starts from the defaults.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Default-constructed, so its values are the entity's own defaults until someone alters them.
     */
    private ExtRelationEditSettingEntity config = new ExtRelationEditSettingEntity();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ExtRelationEditSettingEntity getConfig() {
        return config;
    }
}
