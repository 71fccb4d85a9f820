package unnamed

/**
 * The car connection (Android Auto) as the detector reads it: natively or through projection is
 * connected.
 */
enum class ConnectionState {
    Unknown,
    NotConnected,
    Native,
    Projection;

    val isConnected: Boolean get() = this == Native || this == Projection
}
