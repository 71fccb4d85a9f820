package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the drive detector's debug information: the latest value of each key (the state name under
 * "StateName") and the last [MAX_ENTRIES] messages, each also logged.
 */
@Singleton
class DebugInfoStore @Inject constructor() : DebugInfoSink {
    private val logger = LoggerFactory.create("DD.DebugInfo")
    private val mutableValues = MutableStateFlow<Map<String, String>>(emptyMap())
    private val mutableEntries = MutableStateFlow<List<String>>(emptyList())
    val values: StateFlow<Map<String, String>> = mutableValues
    val entries: StateFlow<List<String>> = mutableEntries

    override fun record(values: Map<String, String>) = mutableValues.update { it + values }

    override fun recordStateName(name: String) = record(mapOf("StateName" to name))

    override fun record(message: String) {
        logger.d(message)
        mutableEntries.update { (it + message).takeLast(MAX_ENTRIES) }
    }

    override fun publish(values: Map<String, Any>) = record(values.mapValues { it.value.toString() })

    override fun log(message: String) = record(message)

    private companion object {
        const val MAX_ENTRIES = 100
    }
}
