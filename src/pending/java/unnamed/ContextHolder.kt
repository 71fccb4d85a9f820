/*
 * Holds one Context and notifies registered listeners whenever a Context is set. A listener added
 * after a Context exists is called at once. clearContext notifies nobody.
 */
package unnamed

import android.content.Context

import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

	@Volatile
	private var context: Context? = null
	/**
	 * Copy-on-write set: duplicates are ignored and iteration in setContext tolerates concurrent
	 * add or remove.
	 */
	private val listeners = CopyOnWriteArraySet<ContextListener>()

	fun addListener(listener: ContextListener) {
		val context = context
		if (context != null) {
			listener.onContextAvailable(context)
		}

		listeners += listener
	}

	fun clearContext() {
		context = null
	}

	fun setContext(context: Context) {
		this.context = context

		listeners.forEach { it.onContextAvailable(context) }
	}

	fun getContext() = context

	fun removeListener(listener: ContextListener) {
		listeners -= listener
	}
}
