package unnamed

/**
 * Reads Android Auto's connection types (see [connectionTypeName]) as the detector's
 * [ConnectionState].
 */
object CarConnectionChecker {
    fun toConnectionState(connectionType: Int): ConnectionState = when (connectionType) {
        0 -> ConnectionState.NotConnected
        1 -> ConnectionState.Native
        2 -> ConnectionState.Projection
        else -> ConnectionState.Unknown
    }

    fun isConnected(state: ConnectionState): Boolean = state.isConnected
}
