/*
 * String codes for designations; designationLookup in the mapper matches raw API strings against
 * value.
 */
package com.dratetec.mobilesdk.common.internal

enum class DesignationType(val value: String) {
    TEEN("TEEN"),
    PARENT("PARENT"),
    PRIMARY("PRIMARY"),
    SECONDARY("SECONDARY"),
    MANAGER("MANAGER"),
    DRIVER("DRIVER");
}
