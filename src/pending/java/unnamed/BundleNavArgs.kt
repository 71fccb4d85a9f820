package unnamed

import android.os.Bundle

/**
 * Reads navigation arguments from a [Bundle].
 *
 * Extracting values is based on the mapping defined by [typeMap].
 */
class BundleNavArgs(
    private val bundle: Bundle,
    private val typeMap: Map<String, SelectedItem<out Any?>>,
) : NavArgsBase() {

    /**
     * Returns null for a key missing from typeMap, even when the bundle holds a value for it.
     */
    override fun getValue(key: String): Any? {
        return typeMap[key]?.read(bundle, key)
    }

    /**
     * Checks only the bundle, so this can be true while getValue returns null.
     */
    override fun hasKey(key: String): Boolean {
        return bundle.containsKey(key)
    }
}
