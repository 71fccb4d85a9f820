package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.internal.interop.a
import io.realm.kotlin.internal.interop.e
import io.realm.kotlin.internal.interop.f
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import unnamed.ClassInfo
import unnamed.DefaultAllocator
import unnamed.ObjectCompanion
import unnamed.ObjectSchema
import unnamed.RealmObject
import unnamed.RealmObjectHelper
import unnamed.RealmObjectProxy
import unnamed.RealmObjectReference
import unnamed.RealmPropertyFactory
import unnamed.RealmValueReader
import unnamed.StorageMode
import unnamed.UpdatePolicy
import unnamed.ValueType
import unnamed.ValueWriter

/**
 * Realm model for one bank-account payment method with nine fields. Each accessor works on the
 * plain fields below while realmObjectReference is null and on the stored row once it is set.
 * After that, values left in those fields are no longer read.
 */
open class RealmV2ECheck : RealmObject, RealmObjectProxy {
    // Values held while the object is not managed by a realm
    private var accountKeyCache: String? = null
    private var accountLastFourCache: String? = null
    private var bankNameCache: String? = null
    private var routingNumberCache: String? = null
    private var accountHolderNameCache: String? = null
    private var nickNameCache: String? = null
    private var accountNumberCache: String? = null
    /**
     * New unmanaged objects report false for both flags until they are set.
     */
    private var newPaymentMethodFlag: Boolean = false
    private var savePaymentMethodFlag: Boolean = false
    /**
     * Null means unmanaged. Every getter and setter branches on this reference, so assigning it
     * switches where all nine properties read and write.
     */
    override var realmObjectReference: RealmObjectReference<RealmV2ECheck>? = null

    companion object : ObjectCompanion {
        internal var kProperty: KMutableProperty1<RealmV2ECheck, Any?>? = null
        private val kClass: KClass<RealmV2ECheck> = RealmV2ECheck::class
        internal val className: String = "RealmV2ECheck"
        /**
         * Keys must match the names in getSchema and the strings passed to getPropertyMeta in the
         * accessors. A mismatch in any one of the three breaks lookup for that property.
         */
        internal val propertyTypes: Map<String, Pair<KClass<*>, KMutableProperty1<RealmV2ECheck, *>>> =
            mapOf("accountKey" to (String::class to RealmV2ECheck::accountKey),
                  "accountLastFour" to (String::class to RealmV2ECheck::accountLastFour),
                  "bankName" to (String::class to RealmV2ECheck::bankName),
                  "routingNumber" to (String::class to RealmV2ECheck::routingNumber),
                  "accountHolderName" to (String::class to RealmV2ECheck::accountHolderName),
                  "nickName" to (String::class to RealmV2ECheck::nickName),
                  "accountNumber" to (String::class to RealmV2ECheck::accountNumber),
                  "isNewPaymentMethod" to (Boolean::class to RealmV2ECheck::isNewPaymentMethod),
                  "shouldSavePaymentMethod" to (Boolean::class to RealmV2ECheck::shouldSavePaymentMethod))
        private val policy: StorageMode = StorageMode.STANDARD

        override fun getStorageMode(): StorageMode {
            return policy
        }

        override fun getClassName(): String {
            return className
        }

        override fun getKClass(): KClass<RealmV2ECheck> {
            return kClass
        }

        override fun getPropertyTypes(): Map<String, Pair<KClass<*>, KMutableProperty1<RealmV2ECheck, *>>> {
            return propertyTypes
        }

        override fun getKProperty(): KMutableProperty1<RealmV2ECheck, Any?>? {
            return kProperty
        }

        /**
         * The new instance is unmanaged: strings start null and flags start false.
         */
        override fun createInstance(): RealmV2ECheck {
            return RealmV2ECheck()
        }

        override fun getSchema(): ObjectSchema {
            // The property names and order here follow propertyTypes. Adding or renaming a field
            // means changing the schema, the map and the accessor's getPropertyMeta string
            // together.
            return ObjectSchema(ClassInfo.create(className,
                                                 null,
                                                 9L,
                                                 false,
                                                 false
                             ), listOf(RealmPropertyFactory.createProperty("accountKey",
                                                                           "",
                                                                           e.RLM_PROPERTY_TYPE_STRING,
                                                                           a.RLM_COLLECTION_TYPE_NONE,
                                                                           null,
                                                                           "",
                                                                           true,
                                                                           false,
                                                                           false,
                                                                           false), RealmPropertyFactory.createProperty("accountLastFour",
                                                                           "",
                                                                           e.RLM_PROPERTY_TYPE_STRING,
                                                                           a.RLM_COLLECTION_TYPE_NONE,
                                                                           null,
                                                                           "",
                                                                           true,
                                                                           false,
                                                                           false,
                                                                           false), RealmPropertyFactory.createProperty("bankName",
                         "",
                         e.RLM_PROPERTY_TYPE_STRING,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         true,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("routingNumber",
                         "",
                         e.RLM_PROPERTY_TYPE_STRING,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         true,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("accountHolderName",
                         "",
                         e.RLM_PROPERTY_TYPE_STRING,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         true,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("nickName",
                         "",
                         e.RLM_PROPERTY_TYPE_STRING,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         true,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("accountNumber",
                         "",
                         e.RLM_PROPERTY_TYPE_STRING,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         true,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("isNewPaymentMethod",
                         "",
                         e.RLM_PROPERTY_TYPE_BOOL,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         false,
                         false,
                         false,
                         false), RealmPropertyFactory.createProperty("shouldSavePaymentMethod",
                         "",
                         e.RLM_PROPERTY_TYPE_BOOL,
                         a.RLM_COLLECTION_TYPE_NONE,
                         null,
                         "",
                         false,
                         false,
                         false,
                         false)))
        }
    }

    /**
     * equals and hashCode both delegate to RealmObjectHelper. Keep them paired, because overriding
     * only one breaks hash-based collections.
     */
    override fun equals(other: Any?): Boolean {
        return RealmObjectHelper.objectEquals(this, other)
    }

    override fun hashCode(): Int {
        return RealmObjectHelper.objectHashCode(this)
    }

    override fun toString(): String {
        return RealmObjectHelper.objectToString(this)
    }

    var accountKey: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            accountKeyCache
        } else {
            // The column key is looked up by name on every access rather than cached, so the
            // string must match the schema entry exactly.
            val key = reference.getPropertyMeta("accountKey").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            // A stored null comes back as a value of the null type
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            // readValue is reached only for a non-null value, and the string payload is returned.
            // A stored null stays null.
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            accountKeyCache = value
        } else {
            // Validity is checked before any column lookup or write, so an invalid reference fails
            // here and not part-way through a write.
            reference.checkValid()
            val key = reference.getPropertyMeta("accountKey").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            // This rejects writes to the primary key column with IllegalArgumentException. The
            // primary key is read from classMeta on each call, so the check follows whatever the
            // class metadata declares.
            if (primaryKey != null && key == primaryKey) {
                // The !! relies on classMeta returning a property for its own primary key column.
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            // Null is written as an explicit null value, matching the String? type of the
            // property.
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            // The writer is closed once setValue returns and is not reused. Each set creates its
            // own writer.
            writer.close()
        }
    }
    var accountLastFour: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            accountLastFourCache
        } else {
            val key = reference.getPropertyMeta("accountLastFour").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            // As in accountKey, a stored null arrives as a value of the null type and is mapped to
            // Kotlin null.
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            accountLastFourCache = value
        } else {
            // Same write sequence as accountKey: validity check, primary key guard, write, then
            // close.
            reference.checkValid()
            val key = reference.getPropertyMeta("accountLastFour").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var bankName: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            bankNameCache
        } else {
            val key = reference.getPropertyMeta("bankName").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            bankNameCache = value
        } else {
            // Same write sequence as accountKey.
            reference.checkValid()
            val key = reference.getPropertyMeta("bankName").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var routingNumber: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            routingNumberCache
        } else {
            val key = reference.getPropertyMeta("routingNumber").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            routingNumberCache = value
        } else {
            // Same write sequence as accountKey.
            reference.checkValid()
            val key = reference.getPropertyMeta("routingNumber").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var accountHolderName: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            accountHolderNameCache
        } else {
            val key = reference.getPropertyMeta("accountHolderName").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            accountHolderNameCache = value
        } else {
            // Same write sequence as accountKey.
            reference.checkValid()
            val key = reference.getPropertyMeta("accountHolderName").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var nickName: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            nickNameCache
        } else {
            val key = reference.getPropertyMeta("nickName").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            nickNameCache = value
        } else {
            // Same write sequence as accountKey.
            reference.checkValid()
            val key = reference.getPropertyMeta("nickName").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var accountNumber: String?
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            accountNumberCache
        } else {
            val key = reference.getPropertyMeta("accountNumber").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            if (value != null) RealmValueReader.of(value).readValue().string else null
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            accountNumberCache = value
        } else {
            // Same write sequence as accountKey.
            reference.checkValid()
            val key = reference.getPropertyMeta("accountNumber").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            if (value == null) {
                RealmObjectHelper.setValue(reference, key, writer.writeNull())
            } else {
                RealmObjectHelper.setValue(reference, key, writer.writeString(value))
            }
            writer.close()
        }
    }
    var isNewPaymentMethod: Boolean
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            newPaymentMethodFlag
        } else {
            // Boolean columns use the same name-based column lookup as the strings.
            val key = reference.getPropertyMeta("isNewPaymentMethod").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            // A stored null cannot become a Kotlin Boolean. The getter throws NullPointerException
            // instead of returning false, so a null in this column surfaces as an exception on
            // read.
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            (if (value != null) RealmValueReader.of(value).readValue().boolean else null) ?: throw NullPointerException()
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            newPaymentMethodFlag = value
        } else {
            // Boxing to Any lets the when below test the runtime type of the value.
            val boxedValue: Any = value
            // The validity check comes before the column lookup, as in the String setters.
            reference.checkValid()
            val key = reference.getPropertyMeta("isNewPaymentMethod").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            // boxedValue is always a Boolean here, so the String, ByteArray and Long branches
            // never match and every write goes through writeValue.
            when (boxedValue) {
                is String -> RealmObjectHelper.setValue(reference, key, writer.writeString(boxedValue))
                is ByteArray -> RealmObjectHelper.setValue(reference, key, writer.writeBinary(boxedValue))
                is Long -> RealmObjectHelper.setValue(reference, key, writer.writeLong(boxedValue))
                else -> RealmObjectHelper.setValue(reference, key, writer.writeValue(value))
            }
            // The writer is closed after the value is written, as in the other setters.
            writer.close()
        }
    }
    var shouldSavePaymentMethod: Boolean
    get() {
        val reference = realmObjectReference
        return if (reference == null) {
            savePaymentMethodFlag
        } else {
            // Same lookup and null handling as isNewPaymentMethod.
            val key = reference.getPropertyMeta("shouldSavePaymentMethod").columnKey
            val rawValue = f.X(DefaultAllocator, reference.objectPointer, key)
            // A stored null throws NullPointerException on the next line rather than reading as
            // false.
            val value = if (rawValue.type == ValueType.RLM_TYPE_NULL.nativeValue) null else rawValue
            (if (value != null) RealmValueReader.of(value).readValue().boolean else null) ?: throw NullPointerException()
        }
    }
    set(value) {
        val reference = realmObjectReference
        if (reference == null) {
            savePaymentMethodFlag = value
        } else {
            // The boxed value is a Boolean, so only the else branch below can run.
            val boxedValue: Any = value
            reference.checkValid()
            val key = reference.getPropertyMeta("shouldSavePaymentMethod").columnKey
            val classMeta = reference.classMeta
            val primaryKey = classMeta.primaryKeyProperty?.columnKey
            if (primaryKey != null && key == primaryKey) {
                val name = classMeta.getProperty(primaryKey)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val updatePolicy = UpdatePolicy.ERROR
            LinkedHashMap<Any, Any>()
            val writer = ValueWriter()
            // As in isNewPaymentMethod, only writeValue is reached for a Boolean.
            when (boxedValue) {
                is String -> RealmObjectHelper.setValue(reference, key, writer.writeString(boxedValue))
                is ByteArray -> RealmObjectHelper.setValue(reference, key, writer.writeBinary(boxedValue))
                is Long -> RealmObjectHelper.setValue(reference, key, writer.writeLong(boxedValue))
                else -> RealmObjectHelper.setValue(reference, key, writer.writeValue(value))
            }
            writer.close()
        }
    }
}
