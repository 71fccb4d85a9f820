/*
 * Lists enrollment modes; ordinal and compareTo follow this declaration order.
 */
package com.dratetec.mobilesdk.common.api.profile.model

enum class EnrollmentMode {
    PRE_TRIAL,
    TRIAL,
    UBI,
    UBI_LOCKED,
    SUNSET,
}
