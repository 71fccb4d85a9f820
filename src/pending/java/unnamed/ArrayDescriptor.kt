/*
 * Wraps a primitive descriptor and reports its serial name with "Array" appended, so "X" becomes
 * "XArray".
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayDescriptor(primitive: SerialDescriptor) : PrimitiveWrapperDescriptor(primitive) {

    val elementName: String = primitive.serialName + "Array"

    override val serialName: String get() = elementName

}
