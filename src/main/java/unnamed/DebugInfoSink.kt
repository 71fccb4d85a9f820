package unnamed

/**
 * Where the drive detector keeps what it is doing for a debugging reader.
 */
interface DebugInfoSink {
    fun record(values: Map<String, String>)

    fun recordStateName(name: String)

    fun record(message: String)

    fun publish(values: Map<String, Any>)

    fun log(message: String)
}
