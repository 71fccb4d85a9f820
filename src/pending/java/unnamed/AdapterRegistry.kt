/*
 * Singleton that lazily creates one JSON adapter for each supported type: String, Int, Long,
 * Double, Boolean, their arrays, and org.json's JSONObject and JSONArray. It caches each adapter
 * in a map keyed by Java class. Each public property getter builds its adapter on first read,
 * keeps it in the backing field and registers it in adaptersByType. adapterFor first checks that
 * map. On a miss it reads the matching property, which fills the map as a side effect, so the map
 * holds only the types already requested.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

@SuppressWarnings("TooManyFunctions")
object AdapterRegistry {
    /**
     * Filled only by the property getters. Keys are Java classes as Kotlin maps them, so
     * Int::class.java is the primitive int class, not java.lang.Integer.
     */
    private val adaptersByType = mutableMapOf<Class<*>, JsonAdapter<*>>()

    // Each accessor creates its adapter on first use and registers it for its type.
    var stringAdapter : JsonAdapter<*>? = null
        get() {
            // Reuses the stored adapter or creates a new one. The map entry is rewritten with that
            // same instance on every read, so repeated reads return one adapter per type.
            val addToMap = field ?: StringAdapter()
            field = addToMap
            adaptersByType[String::class.java] = addToMap
            return addToMap
        }
        /**
         * Only this object can assign the field, so callers cannot replace or clear an adapter
         * from outside.
         */
        private set

    var intAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: IntAdapter()
            field = addToMap
            adaptersByType[Int::class.java] = addToMap
            return addToMap
        }
        private set

    var longAdapter:JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: LongAdapter()
            field = addToMap
            adaptersByType[Long::class.java] = addToMap
            return addToMap
        }
        private set

    var doubleAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: DoubleAdapter()
            field = addToMap
            adaptersByType[Double::class.java] = addToMap
            return addToMap
        }
        private set

    var booleanAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: BooleanAdapter()
            field = addToMap
            adaptersByType[Boolean::class.java] = addToMap
            return addToMap
        }
        private set

    var stringArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: StringArrayAdapter()
            field = addToMap
            adaptersByType[Array<String>::class.java] = addToMap
            return addToMap
        }
        private set

    var intArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: IntArrayAdapter()
            field = addToMap
            adaptersByType[IntArray::class.java] = addToMap
            return addToMap
        }
        private set

    var longArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: LongArrayAdapter()
            field = addToMap
            adaptersByType[LongArray::class.java] = addToMap
            return addToMap
        }
        private set

    var doubleArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: DoubleArrayAdapter()
            field = addToMap
            adaptersByType[DoubleArray::class.java] = addToMap
            return addToMap
        }
        private set

    var booleanArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: BooleanArrayAdapter()
            field = addToMap
            adaptersByType[BooleanArray::class.java] = addToMap
            return addToMap
        }
        private set

    var jsonObjectAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: JsonObjectAdapter()
            field = addToMap
            adaptersByType[JSONObject::class.java] = addToMap
            return addToMap
        }
        private set

    var jsonArrayAdapter: JsonAdapter<*>? = null
        get() {
            val addToMap = field ?: JsonArrayAdapter()
            field = addToMap
            adaptersByType[JSONArray::class.java] = addToMap
            return addToMap
        }
        private set

    /**
     * Returns the cached adapter, or falls back to the matching property, whose getter then caches
     * it. Matching uses exact class equality, so subclasses of JSONObject, boxed classes such as
     * java.lang.Integer, and any unlisted class all give null.
     */
    fun adapterFor(clazz: Class<*>): JsonAdapter<*>? {
        return adaptersByType[clazz] ?: when (clazz) {
            String::class.java -> stringAdapter
            Int::class.java -> intAdapter
            Double::class.java -> doubleAdapter
            Long::class.java -> longAdapter
            Boolean::class.java -> booleanAdapter
            // Array<String>::class.java is the String[] class, so only exact String arrays match
            // here, not other object arrays.
            Array<String>::class.java -> stringArrayAdapter
            IntArray::class.java -> intArrayAdapter
            DoubleArray::class.java -> doubleArrayAdapter
            LongArray::class.java -> longArrayAdapter
            BooleanArray::class.java -> booleanArrayAdapter
            JSONObject::class.java -> jsonObjectAdapter
            JSONArray::class.java -> jsonArrayAdapter
            else -> null
        }
    }
}
