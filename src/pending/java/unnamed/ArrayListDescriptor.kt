/*
 * Builds on ch4 with the element descriptor and overrides only the serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayListDescriptor(elementDesc: SerialDescriptor) : ch4(elementDesc) {
    override val serialName: String
        get() = "kotlin.collections.ArrayList"
}
