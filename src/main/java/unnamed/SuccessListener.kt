/*
 * Adapts a Kotlin function into a Play services success listener.
 */
package unnamed

import com.google.android.gms.tasks.OnSuccessListener

class SuccessListener<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(text: T) {
        function(text)
    }
}
