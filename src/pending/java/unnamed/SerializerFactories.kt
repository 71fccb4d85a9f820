/*
 * Builds four serializer factories, plain and nullable, for either a bare class or a class with
 * type arguments. The two routing functions at the end choose between them by isNullable. Each
 * nullable variant runs the same lookup as its plain counterpart and passes any non-null result
 * through ya0.u, while a null result stays null.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer

@ExperimentalSerializationApi
internal val serializerFactory = sc0.a(::createSerializer)

@ExperimentalSerializationApi
internal val nullableSerializerFactory = sc0.a(::createNullableSerializer)

/**
 * Gets serializers for the type arguments with !!, which throws NullPointerException when o48.j
 * returns null. The lambda passed to o48.a reads types[0], so types must be non-empty whenever
 * that lambda runs.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal val genericSerializerFactory =
    sc0.b { kClass: KClass<*>, types: List<KType> ->
        val serializers = o48.j(SerializersModuleProvider.a(), types, true)!!
        o48.a(kClass, serializers) {
            types[0].classifier
        }
    }

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal val genericNullableSerializerFactory =
    sc0.b { kClass: KClass<*>, types: List<KType> ->
        val serializers = o48.j(SerializersModuleProvider.a(), types, true)!!
        o48.a(kClass, serializers) {
            types[0].classifier
        }?.let { ya0.u(it) }
    }

/**
 * Tries o48.h first. Only if that gives null and dm6.k(kClass) holds does it build jx6(kClass);
 * otherwise it returns null.
 */
@OptIn(ExperimentalSerializationApi::class)
private fun createSerializer(kClass: KClass<*>): KSerializer<*>? {
    return o48.h(kClass)
        ?: if (dm6.k(kClass)) {
            jx6(kClass)
        } else {
            null
        }
}

@OptIn(ExperimentalSerializationApi::class)
private fun createNullableSerializer(kClass: KClass<*>): KSerializer<*>? {
    return (o48.h(kClass)
        ?: if (dm6.k(kClass)) {
            jx6(kClass)
        } else {
            null
        })
            ?.let { ya0.u(it) }
}

/**
 * Uses the nullable factory when isNullable is true. serializerForTypes below makes the same
 * choice between the two generic factories.
 */
internal fun serializerFor(clazz: KClass<*>, isNullable: Boolean) =
    if (!isNullable) {
        serializerFactory.a(clazz)
    } else {
        nullableSerializerFactory.a(clazz)
    }

internal fun serializerForTypes(clazz: KClass<*>, types: List<KType>, isNullable: Boolean) =
    if (!isNullable) {
        genericSerializerFactory.a(clazz, types)
    } else {
        genericNullableSerializerFactory.a(clazz, types)
    }
