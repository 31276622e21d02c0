/*
 * A process-wide holder that lazily builds one JobManager with a fixed configuration. init must be
 * called before the first getJobManager, since the stored application context is what the manager
 * is created with. getJobManager is synchronized, so concurrent first calls create only one
 * manager.
 */
package unnamed;

import android.content.Context;

public class JobManagerProvider {

    private volatile static JobManagerProvider instance;

    public static JobManagerProvider getInstance() {
        if (instance == null) {
            synchronized (JobManagerProvider.class) {
                if (instance == null) {
                    instance = new JobManagerProvider();
                }
            }
        }
        return instance;
    }

    private Context context;
    private JobManager jobManager;

    private JobManagerProvider() {
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    /**
     * Get job manager
     * */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            createJobManager(context);
        }
        return jobManager;
    }

    /**
     * Create job manager
     * */
    private void createJobManager(Context context) {
        // Job state is kept in the named database. The consumer count ranges from 1 to 3, and load
        // factor 3 and keep-alive 120 are passed to the builder as given.
        Configuration configuration = new Configuration.Builder(context)
                .setDatabaseName("default_job_manager.db")
                .setMinConsumerCount(1)
                .setMaxConsumerCount(3)
                .setLoadFactor(3)
                .setKeepAlive(120)
                .build();

        jobManager = new JobManager(context, configuration);
    }
}
