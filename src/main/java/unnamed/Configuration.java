/*
 * Immutable settings built through Builder: the builder starts from defaults, each setter
 * overwrites one value and returns the builder for chaining, and build copies the current values
 * into final fields.
 */
package unnamed;

import android.content.Context;

/**
 * Settings of a JobManager: how many consumer threads it keeps (min to max), how many waiting
 * jobs each consumer takes on before another is started (load factor), and how many seconds an
 * idle consumer above the minimum lives.
 */
public class Configuration {
    final Context context;
    final String databaseName;
    final int minConsumerCount;
    final int maxConsumerCount;
    final int loadFactor;
    final int keepAliveSeconds;

    /**
     * Package-private, so code outside the package can only get a Configuration from
     * Builder.build.
     */
    Configuration(Builder b) {
        context = b.context;
        databaseName = b.databaseName;
        minConsumerCount = b.minConsumerCount;
        // The maximum is raised to the minimum when set lower, so min 8 with max 5 gives a maximum
        // of 8 and the range is never inverted.
        maxConsumerCount = Math.max(b.minConsumerCount, b.maxConsumerCount);
        loadFactor = b.loadFactor;
        keepAliveSeconds = b.keepAliveSeconds;
    }

    public static class Builder {
        private final Context context;
        private String databaseName = "default_job_manager.db";
        private int minConsumerCount = 0;
        private int maxConsumerCount = 5;
        private int loadFactor = 3;
        private int keepAliveSeconds = 15;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatabaseName(String name) {
            databaseName = name;
            return this;
        }

        public Builder setMinConsumerCount(int count) {
            minConsumerCount = count;
            return this;
        }

        public Builder setMaxConsumerCount(int count) {
            maxConsumerCount = count;
            return this;
        }

        public Builder setLoadFactor(int factor) {
            loadFactor = factor;
            return this;
        }

        public Builder setKeepAlive(int seconds) {
            keepAliveSeconds = seconds;
            return this;
        }

        /**
         * Each call makes a new Configuration from the current builder values, so the same builder
         * can be changed and built again without altering earlier results.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
