package unnamed

import android.content.Context
import android.content.Intent

/**
 * Contract for creating an [Intent] from an input and parsing its result.
 *
 * @param I Input type of the contract
 * @param O Result type of the contract
 */
abstract class IntentContract<I, O : Any> {

    /**
     * Create an intent for the given input.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Optional result available without starting the intent; null by default.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    /**
     * Convert the received result code and intent to the type [O].
     * @param resultCode received result code
     * @param intent the received intent, if any
     * @return Returns the parsed type O.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Represents a synchronous result that can be used to avoid launching the request.
     */
    class SynchronousResult<out T>(val value: T)
}
