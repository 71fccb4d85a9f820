/*
 * Defines the checkout record as a Realm object whose properties each read and write through an
 * attached object reference, or through their own backing fields when no reference is attached.
 * The companion object supplies the class name, property map, primary key, storage mode and schema
 * that the storage layer uses to register and create this type. Scalar setters first reject writes
 * to the primary key, then pack the value into a tracking allocator and free it in a `finally`
 * block. Link setters import unmanaged objects into the same owner before linking, and reject
 * managed objects from another owner. `equals`, `hashCode` and `toString` all delegate to
 * `RealmObjectHelper`, so they depend on the attached reference rather than on the backing fields
 * alone.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.f
import unnamed.ClassInfo
import unnamed.NativeAllocator
import unnamed.NativeTrackingAllocator
import unnamed.ObjectCompanion
import unnamed.ObjectCopier
import unnamed.ObjectSchema
import unnamed.RealmEntity
import unnamed.RealmObject
import unnamed.RealmObjectHelper
import unnamed.RealmObjectProxy
import unnamed.RealmObjectReference
import unnamed.RealmObjectUtils
import unnamed.RealmPropertyFactory
import unnamed.RealmValueReader
import unnamed.StorageMode
import unnamed.Timestamp
import unnamed.TrackingAllocator
import unnamed.UpdatePolicy
import unnamed.ValueConverter
import unnamed.ValueType
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Every accessor below starts by checking `realmReference`. While it is null, the object is a
 * plain holder and reads and writes touch only the backing field. Once it is set, the backing
 * field is bypassed entirely, so values assigned earlier are not seen unless they were copied in.
 */
public open class RealmV2CheckoutDetails : RealmObject, RealmObjectProxy {

  /**
   * Holds the static description of the type, returned through the `ObjectCompanion` overrides.
   * `fields()`, `primaryKey()`, `className()` and `schema()` must all agree on the same property
   * names.
   */
  public companion object : ObjectCompanion {
    public val KOTLIN_CLASS: KClass<RealmV2CheckoutDetails> = RealmV2CheckoutDetails::class

    public val CLASS_NAME: String = "RealmV2CheckoutDetails"

    /**
     * Maps each stored property name to its Kotlin class and property reference. The keys must
     * match the names in `schema()` and the strings passed to `propertyInfoOrThrow` in the
     * accessors, so adding or renaming a property means changing all three places. Link properties
     * carry the linked entity class, such as `RealmV2PaymentCard`, rather than a primitive class.
     */
    public val PROPERTY_MAP: Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> =
        mapOf(
            "id" to (Int::class to RealmV2CheckoutDetails::id),
            "flow2Tag" to (String::class to RealmV2CheckoutDetails::flow2Tag),
            "ctaTag" to (String::class to RealmV2CheckoutDetails::ctaTag),
            "errorTag" to (String::class to RealmV2CheckoutDetails::errorTag),
            "paymentOptionsTag" to (String::class to RealmV2CheckoutDetails::paymentOptionsTag),
            "paymentDate" to (String::class to RealmV2CheckoutDetails::paymentDate),
            "paymentAmount" to (Double::class to RealmV2CheckoutDetails::paymentAmount),
            "paymentCard" to (RealmV2PaymentCard::class to RealmV2CheckoutDetails::paymentCard),
            "eCheck" to (RealmV2ECheck::class to RealmV2CheckoutDetails::eCheck),
            "paymentOption" to (String::class to RealmV2CheckoutDetails::paymentOption),
            "processPaymentResponse" to (RealmV2PaymentResult::class to
                RealmV2CheckoutDetails::processPaymentResponse)
        )

    /**
     * Returned by `primaryKey()`. It points at `id`, which is also the key name given to
     * `ClassInfo` in `schema()`; the two must name the same property.
     */
    public val PROPERTY_REF: KMutableProperty1<*, *> =
        RealmV2CheckoutDetails::id

    /**
     * Returned by `storageMode()`; this type is registered with the `STANDARD` mode.
     */
    public val POLICY: StorageMode = StorageMode.STANDARD

    override fun storageMode(): StorageMode = POLICY

    override fun className(): String = CLASS_NAME

    override fun kClass(): KClass<*> = KOTLIN_CLASS

    override
        fun fields():
        Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> =
        PROPERTY_MAP

    /**
     * Creates an unmanaged instance with the field defaults: `id` 0, `flow2Tag` "",
     * `paymentAmount` 0.0 and every other property null.
     */
    override fun newInstance(): Any = RealmV2CheckoutDetails()

    override fun primaryKey(): KMutableProperty1<*, *> = PROPERTY_REF

    /**
     * Builds the schema from a `ClassInfo` plus one property descriptor per stored field, listed
     * in the same order as `PROPERTY_MAP`.
     */
    override fun schema(): Any {
      // Names `id` as the primary key column, matching `PROPERTY_REF`.
      val cinfo = ClassInfo.Companion.create(CLASS_NAME, "id", 11L, false, false)
      // In each `createProperty` call below, the seventh argument is true for exactly the
      // properties whose Kotlin type is nullable, and the eighth is true only for `id`. A new
      // property should follow the same pattern as its Kotlin declaration. Object properties pass
      // the linked class as the fifth argument; all others pass null.
      val properties =
          listOf(
              RealmPropertyFactory.createProperty(
                  "id",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_INT,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  false,
                  true,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "flow2Tag",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  false,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "ctaTag",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "errorTag",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "paymentOptionsTag",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "paymentDate",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "paymentAmount",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_DOUBLE,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  false,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "paymentCard",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  RealmV2PaymentCard::class,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "eCheck",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  RealmV2ECheck::class,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "paymentOption",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_STRING,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  null,
                  "",
                  true,
                  false,
                  false,
                  false),
              RealmPropertyFactory.createProperty(
                  "processPaymentResponse",
                  "",
                  PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                  CollectionType.RLM_COLLECTION_TYPE_NONE,
                  RealmV2PaymentResult::class,
                  "",
                  true,
                  false,
                  false,
                  false))
      // Pairs the class info with the property list; the storage layer consumes the result as
      // `Any`.
      return ObjectSchema(cinfo, properties)
    }
  }

  /**
   * Primary key accessor. It is stored as a Realm integer (a Long) but exposed as an Int.
   */
  public var id: Int = 0
    get() {
      // With no attached reference, the getter returns the backing field, so an unmanaged object
      // reads back exactly what was assigned.
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("id").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      // Unlike the nullable string properties, a stored null here is not returned; the getter
      // throws `NullPointerException` instead.
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        throw NullPointerException()
      } else {
        // The stored Long is narrowed with `toInt()`, so a value outside the Int range wraps. For
        // example, 4294967297L reads back as 1.
        RealmValueReader(result).read().asLong()!!.toInt()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        // Widens the Int before transport; for example, 7 becomes 7L, matches no earlier branch of
        // the `when` below, and reaches `longTransport`.
        val valueArg: Any? = value.toLong()
        // Validity is checked before any key lookup or write on the attached object.
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("id").key
        val metadata = obj.metadata()
        // Because `schema()` names `id` as the primary key, when the metadata reports it as such,
        // this check throws on every managed object. The value can therefore only be assigned
        // while the object is still unmanaged.
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        // Transport buffers live in this allocator and are released in the `finally` block, even
        // when `setValueByKey` throws.
        val allocator = NativeTrackingAllocator()
        try {
          when (valueArg) {
            is String -> RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(valueArg))
            is ByteArray -> RealmObjectHelper.setValueByKey(obj, key, allocator.byteArrayTransport(valueArg))
            else -> RealmObjectHelper.setValueByKey(obj, key, allocator.longTransport(valueArg as Long?))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Required string property. Its setter never writes null, because the parameter type is
   * non-null.
   */
  public var flow2Tag: String = ""
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("flow2Tag").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        // Returns the stored null through `nullValue()`, whereas `id` and `paymentAmount` throw in
        // the same situation.
        nullValue()
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        // The same check-key-guard-write sequence as the `id` setter, with the string sent through
        // `stringTransport`.
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("flow2Tag").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        // The allocator must stay alive until `setValueByKey` returns, so it is freed only
        // afterwards, in the `finally` block.
        val allocator: TrackingAllocator = NativeTrackingAllocator()
        try {
          RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Optional string property. `errorTag`, `paymentOptionsTag`, `paymentDate` and `paymentOption`
   * repeat this getter and setter, differing only in the property name string.
   */
  public var ctaTag: String? = null
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("ctaTag").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      // A stored null maps directly to a Kotlin null, with no exception.
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("ctaTag").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          // Only reached if this property were ever the primary key; with `id` as the key, this
          // guard passes through.
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        val allocator = NativeTrackingAllocator()
        try {
          // Null is written through `nullTransport`, which clears the stored value; any non-null
          // string, including "", is stored as a string.
          if (value == null) {
            RealmObjectHelper.setValueByKey(obj, key, allocator.nullTransport())
          } else {
            RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Follows the `ctaTag` pattern. The name string "errorTag" must match `PROPERTY_MAP` and the
   * schema entry.
   */
  public var errorTag: String? = null
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("errorTag").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("errorTag").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        val allocator = NativeTrackingAllocator()
        try {
          if (value == null) {
            RealmObjectHelper.setValueByKey(obj, key, allocator.nullTransport())
          } else {
            RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Follows the `ctaTag` pattern under the name "paymentOptionsTag".
   */
  public var paymentOptionsTag: String? = null
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("paymentOptionsTag").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("paymentOptionsTag").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        val allocator = NativeTrackingAllocator()
        try {
          if (value == null) {
            RealmObjectHelper.setValueByKey(obj, key, allocator.nullTransport())
          } else {
            RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Follows the `ctaTag` pattern. The date is stored as a plain string, so no parsing or format
   * check happens here.
   */
  public var paymentDate: String? = null
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("paymentDate").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("paymentDate").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        val allocator = NativeTrackingAllocator()
        try {
          if (value == null) {
            RealmObjectHelper.setValueByKey(obj, key, allocator.nullTransport())
          } else {
            RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Required Double property, with the same shape as `id` but no narrowing.
   */
  public var paymentAmount: Double = 0.0
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("paymentAmount").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        // A stored null throws rather than falling back to 0.0.
        throw NullPointerException()
      } else {
        // Read back as a Double without conversion, so a stored 19.99 returns 19.99.
        RealmValueReader(result).read().asDouble()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        // Boxes the Double for the type dispatch below. For example, 19.99 matches none of the
        // String, ByteArray, Long, Boolean, Timestamp or Float branches and is written by
        // `doubleTransport(19.99)`.
        val valueArg: Any? = value
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("paymentAmount").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        // Each branch writes through the same allocator, which is freed once the write finishes or
        // fails.
        val allocator = NativeTrackingAllocator()
        try {
          when (valueArg) {
            is String -> RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(valueArg))
            is ByteArray -> RealmObjectHelper.setValueByKey(obj, key, allocator.byteArrayTransport(valueArg))
            is Long -> RealmObjectHelper.setValueByKey(obj, key, allocator.longTransport(valueArg))
            is Boolean -> RealmObjectHelper.setValueByKey(obj, key, allocator.booleanTransport(valueArg))
            is Timestamp -> RealmObjectHelper.setValueByKey(obj, key, allocator.timestampTransport(valueArg))
            is Float -> RealmObjectHelper.setValueByKey(obj, key, allocator.floatTransport(valueArg))
            else -> RealmObjectHelper.setValueByKey(obj, key, allocator.doubleTransport(valueArg as Double?))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Optional link to a `RealmV2PaymentCard`. `eCheck` and `processPaymentResponse` follow the same
   * pattern with their own classes.
   */
  public var paymentCard: RealmV2PaymentCard? = null
    get() {
      val obj = realmReference ?: return field
      // Link getters check validity before reading; the string getters above do not make this
      // call.
      obj.checkValid()
      val key = obj.propertyInfoOrThrow("paymentCard").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      // A null result means no object is linked, and the getter returns null.
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        val internalResult = f.X(NativeAllocator, obj.objectPointer(), key)
        // Converts the stored value to a link, then wraps it as a `RealmV2PaymentCard` bound to
        // the same mediator and owner as this object, so the returned card is itself managed.
        val v = ValueConverter.toLink(internalResult)
        RealmObjectUtils.toRealmObject(v, RealmV2PaymentCard::class, obj.mediator(), obj.owner())
            as RealmV2PaymentCard?
      }
    }
    set(value) {
      // Starts out as the caller's object; it is replaced below when that object has to be copied
      // in first.
      var linked: RealmEntity? = value
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        // A fresh cache is created for each assignment and passed to `copyToRealm`, so nothing
        // from an earlier assignment carries over.
        val cache = LinkedHashMap<Any, Any>()
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("paymentCard").key
        obj.checkValid()
        val mediator = obj.mediator()
        val owner = obj.owner()
        if (value != null) {
          // A non-null reference means the card is already managed and can be linked as it is,
          // provided it belongs to the same owner.
          val ref = RealmObjectUtils.realmObjectReference(value)
          if (ref != null) {
            // A managed card from another owner is rejected with `IllegalArgumentException` before
            // anything is written.
            if (ref.owner() != owner) {
              throw IllegalArgumentException(
                  "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                      "up-to-date version of the object in the given context before importing\n" +
                      "it.")
            }
          } else {
            // An unmanaged card is copied into this owner's live reference with
            // `UpdatePolicy.ALL`. From then on the link points at the returned object, not at the
            // caller's instance.
            linked = ObjectCopier.copyToRealm(mediator, owner.liveReference(), value, UpdatePolicy.ALL, cache)
          }
        } else {
          // Assigning null leads to a null reference below, which removes the link.
          linked = null
        }
        // The reference is taken from `linked`, so it is the same-owner managed object or the
        // fresh copy.
        val linkedReference =
            if (linked != null) {
              RealmObjectUtils.realmObjectReference(linked)
            } else {
              null
            }
        val allocator = NativeTrackingAllocator()
        try {
          // `objectTransport` receives either that reference or null, and one write call covers
          // both setting and clearing the link.
          RealmObjectHelper.setValueByKey(obj, key, allocator.objectTransport(linkedReference))
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Optional link to a `RealmV2ECheck`, handled exactly like `paymentCard`: validity check on
   * read, owner check or copy-in on write, and null to clear.
   */
  public var eCheck: RealmV2ECheck? = null
    get() {
      val obj = realmReference ?: return field
      obj.checkValid()
      val key = obj.propertyInfoOrThrow("eCheck").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        val internalResult = f.X(NativeAllocator, obj.objectPointer(), key)
        val v = ValueConverter.toLink(internalResult)
        RealmObjectUtils.toRealmObject(v, RealmV2ECheck::class, obj.mediator(), obj.owner())
            as RealmV2ECheck?
      }
    }
    set(value) {
      // Holds the e-check that will actually be linked: the caller's managed object, or the copy
      // made below.
      var linked: RealmEntity? = value
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        val cache = LinkedHashMap<Any, Any>()
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("eCheck").key
        obj.checkValid()
        val mediator = obj.mediator()
        val owner = obj.owner()
        if (value != null) {
          val ref = RealmObjectUtils.realmObjectReference(value)
          if (ref != null) {
            if (ref.owner() != owner) {
              throw IllegalArgumentException(
                  "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                      "up-to-date version of the object in the given context before importing\n" +
                      "it.")
            }
          } else {
            linked = ObjectCopier.copyToRealm(mediator, owner.liveReference(), value, UpdatePolicy.ALL, cache)
          }
        } else {
          linked = null
        }
        val linkedReference =
            if (linked != null) {
              RealmObjectUtils.realmObjectReference(linked)
            } else {
              null
            }
        val allocator = NativeTrackingAllocator()
        try {
          RealmObjectHelper.setValueByKey(obj, key, allocator.objectTransport(linkedReference))
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Follows the `ctaTag` pattern under the name "paymentOption". It is stored separately from
   * `paymentOptionsTag` even though the names are similar.
   */
  public var paymentOption: String? = null
    get() {
      val obj = realmReference ?: return field
      val key = obj.propertyInfoOrThrow("paymentOption").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        RealmValueReader(result).read().asString()
      }
    }
    set(value) {
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("paymentOption").key
        val metadata = obj.metadata()
        metadata.primaryKeyProperty()?.let { primaryKeyProperty ->
          val primaryKeyKey = primaryKeyProperty.key
          if (key == primaryKeyKey) {
            val pkField = metadata.getProperty(primaryKeyKey)!!
            val pkFieldName = pkField.name
            throw IllegalArgumentException(
                "Cannot update primary key property" +
                    " '${obj.className()}.$pkFieldName'")
          }
        }
        val allocator = NativeTrackingAllocator()
        try {
          if (value == null) {
            RealmObjectHelper.setValueByKey(obj, key, allocator.nullTransport())
          } else {
            RealmObjectHelper.setValueByKey(obj, key, allocator.stringTransport(value))
          }
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Optional link to a `RealmV2PaymentResult`, handled like `paymentCard`. Assigning an unmanaged
   * result copies it into this object's owner.
   */
  public var processPaymentResponse: RealmV2PaymentResult? = null
    get() {
      val obj = realmReference ?: return field
      obj.checkValid()
      val key = obj.propertyInfoOrThrow("processPaymentResponse").key
      val result = f.X(NativeAllocator, obj.objectPointer(), key)
      return if (result.type == ValueType.RLM_TYPE_NULL.nativeValue) {
        null
      } else {
        val internalResult = f.X(NativeAllocator, obj.objectPointer(), key)
        val v = ValueConverter.toLink(internalResult)
        RealmObjectUtils.toRealmObject(v, RealmV2PaymentResult::class, obj.mediator(), obj.owner())
            as RealmV2PaymentResult?
      }
    }
    set(value) {
      var linked: RealmEntity? = value
      val obj = realmReference
      if (obj == null) {
        field = value
      } else {
        val cache = LinkedHashMap<Any, Any>()
        obj.checkValid()
        val key = obj.propertyInfoOrThrow("processPaymentResponse").key
        obj.checkValid()
        val mediator = obj.mediator()
        val owner = obj.owner()
        if (value != null) {
          val ref = RealmObjectUtils.realmObjectReference(value)
          if (ref != null) {
            if (ref.owner() != owner) {
              throw IllegalArgumentException(
                  "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                      "up-to-date version of the object in the given context before importing\n" +
                      "it.")
            }
          } else {
            // Copies an unmanaged payment result in, with the same update policy and per-call
            // cache as the other link setters.
            linked = ObjectCopier.copyToRealm(mediator, owner.liveReference(), value, UpdatePolicy.ALL, cache)
          }
        } else {
          linked = null
        }
        val linkedReference =
            if (linked != null) {
              RealmObjectUtils.realmObjectReference(linked)
            } else {
              null
            }
        val allocator = NativeTrackingAllocator()
        try {
          RealmObjectHelper.setValueByKey(obj, key, allocator.objectTransport(linkedReference))
        } finally {
          allocator.free()
        }
      }
    }

  /**
   * Null while the object is unmanaged. Every accessor reads it first to choose between the
   * backing field and the stored value.
   */
  override var realmReference: RealmObjectReference? = null

  /**
   * Equality is decided by `RealmObjectHelper.realmEquals`, not by comparing backing fields here.
   */
  override public fun equals(other: Any?): Boolean {
    return RealmObjectHelper.realmEquals(this, other)
  }

  /**
   * Delegated to the helper so that it stays consistent with `equals`.
   */
  override public fun hashCode(): Int {
    return RealmObjectHelper.realmHashCode(this)
  }

  /**
   * The text comes from `RealmObjectHelper.realmToString`, not from the property values read in
   * this class.
   */
  override public fun toString(): String {
    return RealmObjectHelper.realmToString(this)
  }
}

// A stored null is passed through unchanged even where the property type is non-null.
@Suppress("UNCHECKED_CAST")
private fun <T> nullValue(): T = null as T
