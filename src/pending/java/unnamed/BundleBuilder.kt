/*
 * Builds an Android Bundle from key–value pairs by choosing a typed put method from each value's
 * runtime type. The when branches are tried in order, so the earlier, more specific branch wins: a
 * String matches CharSequence before it can reach Serializable. Object arrays are sorted by their
 * element class, and any value no branch accepts throws IllegalArgumentException with its type and
 * key.
 */
package unnamed

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
    // The size is only an initial capacity; when a key repeats, the later pair overwrites the
    // earlier one.
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            // The key is stored with a null value, so a reader gets null back whatever type it
            // expected.
            null -> bundle.putString(key, null) // Any nullable type will be erased
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)

            is Array<*> -> {
                // Primitive arrays were matched above, so this is an object array, and its class
                // always has a component type.
                val componentType = value.javaClass.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) ->
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    // String is tested before CharSequence so that an Array<String> gets
                    // putStringArray; an Array<Any> of strings has Object as its component, fails
                    // every test and throws.
                    String::class.java.isAssignableFrom(componentType) ->
                        bundle.putStringArray(key, value as Array<String>)
                    CharSequence::class.java.isAssignableFrom(componentType) ->
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    // For example, an Array<Int> has Integer as its component class and is stored
                    // whole as one Serializable.
                    Serializable::class.java.isAssignableFrom(componentType) ->
                        bundle.putSerializable(key, value as Serializable)
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\""
                        )
                    }
                }
            }

            is Serializable -> bundle.putSerializable(key, value)

            else ->
                when {
                    value is IBinder ->
                        bundle.putBinder(key, value)
                    value is Size ->
                        BundleSizeHelper.putSize(bundle, key, value)
                    value is SizeF ->
                        BundleSizeHelper.putSizeF(bundle, key, value)
                    else -> {
                        // This is reached only after the Serializable and the IBinder, Size and
                        // SizeF cases have all failed to match.
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
        }
    }
    return bundle
}
