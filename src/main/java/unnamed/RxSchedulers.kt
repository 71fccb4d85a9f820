package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object RxSchedulers {
    /** The scheduler that network calls subscribe on. */
    fun background(): Scheduler = Schedulers.io()
}
