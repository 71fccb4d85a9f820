package unnamed

/**
 * The on-foot monitor's belief; OnFoot ends a GPS burst in Idle.
 */
enum class OnFootType {
    None,
    OnFoot,
    NotOnFoot,
}
