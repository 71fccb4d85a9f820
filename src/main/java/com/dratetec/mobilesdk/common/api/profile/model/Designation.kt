package com.dratetec.mobilesdk.common.api.profile.model

/**
 * Indicates the role of a driver on the policy.
 */
enum class Designation {
    /**
     * Reordering these constants changes their ordinal values and compareTo results.
     */
    TEEN,
    PARENT,
    PRIMARY,
    SECONDARY,
    MANAGER,
    DRIVER,
}
