/*
 * A sealed base that shares a store, elapsed and timeout counters starting at 0 and 300, and a
 * helper that sets a holder's delegate.
 */
package unnamed

sealed class AbstractConfig {
    val store = StoreFactory2.create()
    var elapsed: Int = 0
    var timeout: Int = 300

    fun configure(holder: ValueHolder, option: RequestOption): ValueHolder {
        holder.setDelegate(option)
        return holder
    }
}
