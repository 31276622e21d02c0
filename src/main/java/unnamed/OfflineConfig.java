/*
 * Holds the single enabled flag, which OfflineManager.init copies into OfflineLog; the builder
 * starts with it false, so a default build leaves logging off.
 */
package unnamed;

public class OfflineConfig {

    private boolean enabled;

    public OfflineConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private boolean enabled;
        private boolean autoStart = true;

        public Builder() {
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public OfflineConfig build() {
            return new OfflineConfig(enabled);
        }
    }
}
