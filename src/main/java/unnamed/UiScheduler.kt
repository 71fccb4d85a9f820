package unnamed

import java.util.concurrent.Executor

/** Runs work on the UI thread. */
interface UiScheduler : Executor
