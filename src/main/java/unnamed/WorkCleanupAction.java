/*
 * No-argument action over a WorkManager runtime, picked by the type byte, that ends by scheduling
 * work through WorkSchedulers with the runtime's configuration, database and schedulers. Type 0
 * first passes a TransactionTask to the database's o method. Any other type first cancels the
 * app's pending system jobs and runs a blocking database query, then schedules.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

public final class WorkCleanupAction implements Action0 {
    public final byte type;
    public final WorkManagerRuntime workContext;

    public WorkCleanupAction(WorkManagerRuntime runtime, byte b) {
        this.type = b;
        this.workContext = runtime;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        Unit unit = Unit.INSTANCE;
        WorkManagerRuntime runtime = this.workContext;
        switch (b) {
            case (byte) 0:
                WorkDatabase workDatabase = runtime.workDatabase;
                workDatabase.o(new TransactionTask(workDatabase, runtime, (byte) 15));
                WorkSchedulers.schedule(runtime.configuration, workDatabase, runtime.schedulers);
                return unit;
            default:
                WorkDatabase database = runtime.workDatabase;
                Context context = runtime.context;
                // cancel every pending system job before rescheduling
                if (Build.VERSION.SDK_INT >= 34) {
                    // From API level 34, the scheduler returned by
                    // JobSchedulers.getWorkManagerScheduler is cleared as well, before the per-job
                    // cancellation below.
                    JobSchedulers.getWorkManagerScheduler(context).cancelAll();
                }
                // The string is the platform's job scheduler service name, the same as
                // Context.JOB_SCHEDULER_SERVICE.
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList pendingJobs = SystemJobHelper.getPendingJobs(context, jobScheduler);
                // A null or empty list skips cancellation and goes straight to the query.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (JobInfo jobInfo : (ArrayList<JobInfo>) pendingJobs) {
                        SystemJobHelper.cancelJob(jobScheduler, jobInfo.getId());
                    }
                }
                ((Number) RoomCalls.performBlocking(database.w().a, false, true, new RoomQueryBlock((byte) 26))).intValue();
                // Scheduling comes last, after pending jobs are cancelled and the query has run.
                WorkSchedulers.schedule(runtime.configuration, database, runtime.schedulers);
                return unit;
        }
    }
}
