/*
 * Gives public entry points for getting serializers of Kotlin built-in types. Primitive, unsigned
 * and Duration serializers are reached through each type's companion, so a caller writes
 * Int.intSerializer(). Collection, pair, triple and map-entry serializers are built from the
 * element, key or value serializers passed in, while the array factories take no arguments.
 * nullableSerializer adapts a non-null serializer so it also accepts null.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlinx.serialization.KSerializer

public fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer

public fun Duration.Companion.durationSerializer(): KSerializer<Duration> = DurationSerializer

/**
 * Both the class and elementSerializer are passed straight into a new ContextualSerializer.
 */
public fun <T : Any> contextualSerializer(kClass: KClass<T>, elementSerializer: KSerializer<T>): KSerializer<T> = ContextualSerializer(kClass, elementSerializer)

public fun byteArraySerializer(): KSerializer<ByteArray> = kotlinx.serialization.internal.a.c
public fun charArraySerializer(): KSerializer<CharArray> = kotlinx.serialization.internal.b.c
public fun doubleArraySerializer(): KSerializer<DoubleArray> = kotlinx.serialization.internal.c.c
public fun floatArraySerializer(): KSerializer<FloatArray> = kotlinx.serialization.internal.d.c
public fun intArraySerializer(): KSerializer<IntArray> = kotlinx.serialization.internal.e.c
public fun longArraySerializer(): KSerializer<LongArray> = kotlinx.serialization.internal.f.c
/**
 * Each call constructs a new ListOfSerializer around elementSerializer. The set, map, pair and
 * map-entry factories below work the same way with their own serializer classes.
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListOfSerializer(elementSerializer)
public fun booleanArraySerializer(): KSerializer<BooleanArray> = kotlinx.serialization.internal.g.c
public fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)
public fun <A, B> pairSerializer(keySerializer: KSerializer<A>, valueSerializer: KSerializer<B>): KSerializer<Pair<A, B>> = PairSerializer(keySerializer, valueSerializer)
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer
public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)
/**
 * Sets go through LinkedHashSetSerializer, whatever Set implementation the caller holds.
 */
public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> = LinkedHashSetSerializer(elementSerializer)
/**
 * The type argument is Unit?, so the returned serializer is declared for a nullable Unit.
 */
public fun voidSerializer(): KSerializer<Unit?> = kotlinx.serialization.internal.h.c
/**
 * aSerializer, bSerializer and cSerializer are passed to TripleSerializer in that order, matching
 * the type parameters A, B and C.
 */
public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * Unlike the list and set factories, the unsigned array factories take no element serializer.
 */
public fun uIntArraySerializer(): KSerializer<UIntArray> = kotlinx.serialization.internal.i.c

public fun uLongArraySerializer(): KSerializer<ULongArray> = kotlinx.serialization.internal.j.c

public fun uShortArraySerializer(): KSerializer<UShortArray> = kotlinx.serialization.internal.k.c

public fun uByteArraySerializer(): KSerializer<UByteArray> = kotlinx.serialization.internal.l.c


/**
 * Wraps this serializer so that it also handles `null`, unless its descriptor is already nullable.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> =
    if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this) as KSerializer<T?>

/**
 * Unsigned scalar serializers are reached through each unsigned type's companion, like the signed
 * primitives above.
 */
public fun UByte.Companion.uByteSerializer(): KSerializer<UByte> = UByteSerializer
public fun UInt.Companion.uIntSerializer(): KSerializer<UInt> = UIntSerializer
public fun ULong.Companion.uLongSerializer(): KSerializer<ULong> = ULongSerializer
public fun UShort.Companion.uShortSerializer(): KSerializer<UShort> = UShortSerializer
/**
 * Unlike the other scalar factories, this one extends Unit itself rather than a companion, so it
 * is called on the Unit value as Unit.unitSerializer().
 */
public fun Unit.unitSerializer(): KSerializer<Unit> = UnitSerializer
