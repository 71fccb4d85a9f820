package unnamed

/** State of one driving-score permission as the permission screens show it. */
enum class PermissionStatus {
    Normal,
    Allowed,
    Denied,
    BrickWall,
}
