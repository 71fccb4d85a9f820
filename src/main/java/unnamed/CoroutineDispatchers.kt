package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The SDK's coroutine dispatchers: disk and network work on [io] (also [primaryItem]), CPU work on
 * [secondaryItem], UI work on [main] (also [tertiaryItem]).
 */
open class CoroutineDispatchers @Inject constructor() : ProductSource {
    open val io: CoroutineDispatcher
        get() = Dispatchers.IO

    open val main: CoroutineDispatcher
        get() = Dispatchers.Main

    /** Work off the main thread that is not disk or network bound. */
    val background: CoroutineDispatcher
        get() = secondaryItem

    val primary: CoroutineDispatcher
        get() = io

    override val primaryItem: CoroutineDispatcher
        get() = io

    override val secondaryItem: CoroutineDispatcher
        get() = Dispatchers.Default

    override val tertiaryItem: CoroutineDispatcher
        get() = main

    fun getDispatcher(): CoroutineDispatcher = io
}

/** The app's dispatchers under the name its sign-in and card code inject. */
typealias CoroutineDispatchers2 = CoroutineDispatchers
