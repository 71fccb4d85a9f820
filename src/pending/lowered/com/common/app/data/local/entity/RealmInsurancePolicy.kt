/*
 * Implements the persisted insurance policy as a proxy with two modes: while realmObject is null,
 * each property reads and writes its own backing field, and once realmObject is set, every access
 * goes through the stored object using the property's key, looked up by name. Writes to string
 * properties go through a TransportScope that is freed after each write, and reads compare the
 * stored value's type with RLM_TYPE_NULL before converting it. The two link properties, abilities
 * and alternatePolicy, reject managed targets that belong to another owner and copy unmanaged
 * targets into the live realm before linking them. The companion object publishes the schema, the
 * name-to-property map, the primary key and a factory for unmanaged instances. Equality, hashing
 * and the text form are delegated to RealmObjectHelper.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.internal.interop.a
import io.realm.kotlin.internal.interop.e
import io.realm.kotlin.internal.interop.f
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import unnamed.BaseRealmObject
import unnamed.ClassInfo
import unnamed.MemAllocator
import unnamed.ObjectCompanion
import unnamed.ObjectSchema
import unnamed.Owned
import unnamed.RealmObjectHelper
import unnamed.RealmObjectProxy
import unnamed.RealmObjectReference
import unnamed.StorageMode
import unnamed.TransportScope
import unnamed.UpdatePolicy
import unnamed.ValueType
import unnamed.asRealmValue
import unnamed.copyToRealm
import unnamed.createProperty
import unnamed.objectReferenceOf
import unnamed.toLink
import unnamed.toRealmObject

/**
 * The backing fields of the public vars are used only while realmObject is null; once it is set,
 * these accessors neither read nor write them.
 */
public open class RealmInsurancePolicy() : RealmObjectProxy, Owned {
  /**
   * Null means unmanaged; a non-null reference supplies the object pointer, metadata, mediator and
   * owner that every accessor below uses.
   */
  override var realmObject: RealmObjectReference<RealmInsurancePolicy>? = null

  public var policyNumber: String? = null
    get() {
      // The property is copied into a local so Kotlin can smart-cast it to non-null, which the
      // open var itself does not allow.
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        // The name string has to match the name given to createProperty in the companion schema,
        // because the key is resolved by that name on every access.
        val key = realmObject.propertyInfoOrThrow("policyNumber").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        // A stored null is detected by comparing the value's type code with RLM_TYPE_NULL before
        // any conversion, so the else branch handles only non-null values.
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("policyNumber").key
        val metadata = realmObject.metadata
        // primaryKeyProperty may be null for a class without a primary key. This schema names
        // policyNumber, so every assignment to policyNumber on a managed object throws, and it has
        // to be set before the object becomes managed.
        val primaryKey = metadata.primaryKeyProperty?.key
        // The primary key of a managed object cannot be changed
        if (primaryKey != null && key == primaryKey) {
          // The reported name comes from the metadata rather than the literal, so the message
          // matches the stored schema; the !! relies on the key having just been read from that
          // same metadata.
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        // Each write allocates its transport in a fresh scope and frees it right after
        // setValueByKey. A null value is written as a null transport rather than skipped, so
        // assigning null clears the stored string.
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  /**
   * This follows the same read and write path as policyNumber. Its key differs from the primary
   * key, so the guard in the setter does not throw and managed writes reach setValueByKey.
   */
  public var policyType: String? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        val key = realmObject.propertyInfoOrThrow("policyType").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("policyType").key
        val metadata = realmObject.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  public var subType: String? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        val key = realmObject.propertyInfoOrThrow("subType").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("subType").key
        val metadata = realmObject.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  /**
   * As with the other text fields, any string, including an empty one, is stored unchanged; no
   * trimming or validation happens in these accessors.
   */
  public var sourceSystem: String? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        val key = realmObject.propertyInfoOrThrow("sourceSystem").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("sourceSystem").key
        val metadata = realmObject.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  /**
   * A single link to a RealmInsurancePolicyAbilities object. Unlike the string getters, this
   * getter calls checkValid before reading.
   */
  public var abilities: RealmInsurancePolicyAbilities? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("abilities").key
        // A null link returns null; otherwise toLink and toRealmObject turn the stored value into
        // a RealmInsurancePolicyAbilities tied to this policy's mediator and owner.
        if (f.X(MemAllocator, realmObject.objectPointer, key).l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          toRealmObject(
              toLink(f.X(MemAllocator, realmObject.objectPointer, key)),
              RealmInsurancePolicyAbilities::class,
              realmObject.mediator,
              realmObject.owner
          ) as RealmInsurancePolicyAbilities?
        }
      }
    }
    set(value) {
      // target starts as the given value and is replaced by the managed copy when the value is
      // unmanaged; target, not value, is what finally gets linked.
      var target: BaseRealmObject? = value
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        // UpdatePolicy.ALL and the cache are used only on the copy path. The cache is created anew
        // for each assignment, so nothing is shared between two separate sets.
        val updatePolicy = UpdatePolicy.ALL
        val cache = mutableMapOf<BaseRealmObject, BaseRealmObject>()
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("abilities").key
        realmObject.checkValid()
        val mediator = realmObject.mediator
        val owner = realmObject.owner
        // Example: an unmanaged abilities object is copied into owner.asLiveRealm() and the copy
        // is linked; an object already managed by this owner is linked directly; an object managed
        // under a different owner throws before anything is written.
        if (value != null) {
          val valueReference = objectReferenceOf(value)
          if (valueReference != null) {
            // Managed objects must belong to the same realm version
            if (valueReference.owner != owner) {
              throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            }
          } else {
            // Unmanaged objects are copied into the realm first
            target = copyToRealm(mediator, owner.asLiveRealm(), value, updatePolicy, cache)
          }
        } else {
          // Null clears the link: targetReference stays null and an object transport carrying null
          // is written.
          target = null
        }
        // For a copied value, this is the new copy's reference; for a managed value, it is the
        // reference already checked against owner.
        val targetReference = if (target != null) objectReferenceOf(target) else null
        val scope = TransportScope()
        // The link is written in its own scope, which is freed right after the call, just like the
        // string writes.
        RealmObjectHelper.setValueByKey(realmObject, key, scope.objectTransport(targetReference))
        scope.free()
      }
    }

  /**
   * Dates are kept as plain strings; nothing here parses them or checks their format, so any text
   * is stored as given.
   */
  public var effectiveDate: String? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        val key = realmObject.propertyInfoOrThrow("effectiveDate").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("effectiveDate").key
        val metadata = realmObject.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  /**
   * This accessor does not compare expirationDate against effectiveDate, so no ordering between
   * the two is enforced.
   */
  public var expirationDate: String? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        val key = realmObject.propertyInfoOrThrow("expirationDate").key
        val transport = f.X(MemAllocator, realmObject.objectPointer, key)
        if (transport.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          asRealmValue(transport).value.j()
        }
      }
    }
    set(value) {
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("expirationDate").key
        val metadata = realmObject.metadata
        val primaryKey = metadata.primaryKeyProperty?.key
        if (primaryKey != null && key == primaryKey) {
          val name = metadata.propertyByKey(primaryKey)!!.name
          throw IllegalArgumentException("Cannot update primary key property '${realmObject.className}.$name'")
        }
        val scope = TransportScope()
        if (value == null) {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.nullTransport())
        } else {
          RealmObjectHelper.setValueByKey(realmObject, key, scope.stringTransport(value))
        }
        scope.free()
      }
    }

  /**
   * A link from a policy to another RealmInsurancePolicy. Nothing here stops a policy from linking
   * to itself or to a policy that links back, so code that follows the chain must handle cycles.
   */
  public var alternatePolicy: RealmInsurancePolicy? = null
    get() {
      val realmObject = realmObject
      return if (realmObject == null) {
        field
      } else {
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("alternatePolicy").key
        if (f.X(MemAllocator, realmObject.objectPointer, key).l() == ValueType.RLM_TYPE_NULL.nativeValue) {
          null
        } else {
          // The same conversion as for abilities, with RealmInsurancePolicy::class as the target
          // type and this object's mediator and owner.
          toRealmObject(
              toLink(f.X(MemAllocator, realmObject.objectPointer, key)),
              RealmInsurancePolicy::class,
              realmObject.mediator,
              realmObject.owner
          ) as RealmInsurancePolicy?
        }
      }
    }
    set(value) {
      var target: BaseRealmObject? = value
      val realmObject = realmObject
      if (realmObject == null) {
        field = value
      } else {
        val updatePolicy = UpdatePolicy.ALL
        val cache = mutableMapOf<BaseRealmObject, BaseRealmObject>()
        realmObject.checkValid()
        val key = realmObject.propertyInfoOrThrow("alternatePolicy").key
        realmObject.checkValid()
        val mediator = realmObject.mediator
        val owner = realmObject.owner
        if (value != null) {
          val valueReference = objectReferenceOf(value)
          if (valueReference != null) {
            if (valueReference.owner != owner) {
              throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            }
          } else {
            // An unmanaged alternate policy goes through copyToRealm with the per-assignment cache
            // and UpdatePolicy.ALL, exactly as on the abilities path.
            target = copyToRealm(mediator, owner.asLiveRealm(), value, updatePolicy, cache)
          }
        } else {
          target = null
        }
        val targetReference = if (target != null) objectReferenceOf(target) else null
        val scope = TransportScope()
        RealmObjectHelper.setValueByKey(realmObject, key, scope.objectTransport(targetReference))
        scope.free()
      }
    }

  /**
   * All three are delegated to RealmObjectHelper; if equals or hashCode is replaced, replace the
   * other with it so equal objects keep equal hashes.
   */
  override fun equals(other: Any?): Boolean = RealmObjectHelper.objectEquals(this, other)

  override fun hashCode(): Int = RealmObjectHelper.objectHashCode(this)

  override fun toString(): String = RealmObjectHelper.objectToString(this)

  /**
   * The companion describes the class to the storage layer: schema, property map, factory, primary
   * key, storage mode and class name.
   */
  public companion object : ObjectCompanion {
    // Maps each schema property name to its element class and mutable property reference; the two
    // link entries carry the linked class instead of String. The keys repeat the createProperty
    // names exactly.
    private val realmProperties: Map<String, Pair<KClass<*>,
        KMutableProperty1<RealmInsurancePolicy, *>>> = mapOf(
        "policyNumber" to Pair(String::class, RealmInsurancePolicy::policyNumber),
        "policyType" to Pair(String::class, RealmInsurancePolicy::policyType),
        "subType" to Pair(String::class, RealmInsurancePolicy::subType),
        "sourceSystem" to Pair(String::class, RealmInsurancePolicy::sourceSystem),
        "abilities" to Pair(RealmInsurancePolicyAbilities::class, RealmInsurancePolicy::abilities),
        "effectiveDate" to Pair(String::class, RealmInsurancePolicy::effectiveDate),
        "expirationDate" to Pair(String::class, RealmInsurancePolicy::expirationDate),
        "alternatePolicy" to Pair(RealmInsurancePolicy::class, RealmInsurancePolicy::alternatePolicy)
        )

    // The schema is built on each call from ClassInfo plus the property list. The name here is the
    // same literal returned by the className method below.
    public override fun `$realm$schema`(): Any {
      // numProperties is 8, one for each createProperty entry below; keep it in step when a field
      // is added or removed.
      val classInfo = ClassInfo.create(
          name = "RealmInsurancePolicy",
          primaryKey = "policyNumber",
          numProperties = 8,
          isEmbedded = false,
          hasEmbeddedParent = false
      )
      // Every property here is nullable, not indexed and not full-text. Only the two OBJECT
      // entries set linkTarget, and only policyNumber is marked as the primary key.
      val properties = listOf(
          createProperty(
              name = "policyNumber",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = true,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "policyType",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "subType",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "sourceSystem",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "abilities",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_OBJECT,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = RealmInsurancePolicyAbilities::class,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "effectiveDate",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "expirationDate",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_STRING,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = null,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          ),
          createProperty(
              name = "alternatePolicy",
              publicName = "",
              type = e.RLM_PROPERTY_TYPE_OBJECT,
              collectionType = a.RLM_COLLECTION_TYPE_NONE,
              linkTarget = RealmInsurancePolicy::class,
              linkOriginPropertyName = "",
              isNullable = true,
              isPrimaryKey = false,
              isIndexed = false,
              isFullText = false
          )
      )
      return ObjectSchema(classInfo, properties)
    }

    // Returns the same precomputed map on every call rather than building a new one.
    public override fun `$realm$properties`(): Map<String, Pair<KClass<*>,
        KMutableProperty1<RealmInsurancePolicy, *>>> = realmProperties

    // Creates an unmanaged instance: realmObject starts null, so all values live in the backing
    // fields until it is set.
    public override fun `$realm$newInstance`(): Any = RealmInsurancePolicy()

    // Names the same property that ClassInfo declares as primaryKey; the two must be changed
    // together.
    public override fun `$realm$primaryKey`(): KMutableProperty1<RealmInsurancePolicy, *> =
        RealmInsurancePolicy::policyNumber

    // STANDARD storage agrees with isEmbedded = false in the schema above.
    public override fun `$realm$storageMode`(): StorageMode = StorageMode.STANDARD

    public override fun `$realm$className`(): String = "RealmInsurancePolicy"

    public override val `$realm$class`: KClass<RealmInsurancePolicy> = RealmInsurancePolicy::class
  }
}
