package unnamed

import java.util.concurrent.Executor

/** Runs background jobs. */
interface JobScheduler : Executor
