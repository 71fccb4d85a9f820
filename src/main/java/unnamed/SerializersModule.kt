package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Being sealed, subclasses can only be declared in this package and module.
 */
public sealed class SerializersModule {
    /**
     * Retrieves the contextual serializer associated with the given [kotlinClass], or null if there is none.
     */
    public abstract fun getContextual(kotlinClass: KClass<*>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<*>?

    /**
     * Dumps all registered context-aware and polymorphic serializers from this module to given [collector].
     */
    public abstract fun accept(collector: SerializersModuleCollector)

    /**
     * Serializing looks up by the runtime value; deserializing, below, looks up by class name,
     * which may be null.
     */
    public abstract fun <T : Any> getPolymorphic(baseClass: KClass<T>, value: T): SerializationStrategy<T>?

    public abstract fun <T : Any> getPolymorphic(baseClass: KClass<T>, serializedClassName: String?): DeserializationStrategy<T>?

    public abstract val isEmpty: Boolean
}
