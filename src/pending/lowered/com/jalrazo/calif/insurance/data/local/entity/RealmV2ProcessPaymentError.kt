/*
 * Stores a four-property payment error record in one of two ways, chosen per object by whether
 * `$realm$ObjectPointer` is set. Getters resolve a column key from the property's schema name,
 * fetch the native value, and map a value tagged RLM_TYPE_NULL to null before reading the payload.
 * Setters check the reference and reject writes to a primary-key column. They then wrap the value
 * in a transport from a short-lived ValueWriter and pass it to ManagedObjectHelper.setValueByKey.
 * The companion object tells the runtime the class name, Kotlin class, field map, absent primary
 * key, storage mode and native schema, and can create empty instances. Equality, hashing and text
 * form are handed to ManagedObjectHelper.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import unnamed.ColumnKey
import unnamed.ConflictPolicy
import unnamed.ManagedObjectHelper
import unnamed.ManagedObjectReference
import unnamed.NativeMemory
import unnamed.NativeValueType
import unnamed.ObjectCompanion
import unnamed.ObjectSchema
import unnamed.Owned
import unnamed.RealmObjectProxy
import unnamed.RealmPropertyFactory
import unnamed.RealmValueReader
import unnamed.SchemaClassInfo
import unnamed.SchemaPropertyInfo
import unnamed.StorageMode
import unnamed.ValueWriter

@Suppress(
    "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_PARAMETER", "UNUSED_VARIABLE",
    "unused",
)
/**
 * Implements RealmObjectProxy and Owned so the runtime can attach a ManagedObjectReference through
 * `$realm$ObjectPointer`; all four properties below branch on that reference.
 */
open class RealmV2ProcessPaymentError : RealmObjectProxy, Owned {

    // Unmanaged objects use the backing field; managed ones go through the native object.
    var productNumber: String? = null
        get() {
            // With no reference, the value last assigned locally is returned, which is null for a
            // new instance.
            val reference = `$realm$ObjectPointer` ?: return field
            // The column is resolved by its schema name on every read, so this string must match
            // the name registered in schema().
            val key: ColumnKey = reference.propertyInfoOrThrow("productNumber").key()
            val value = RealmInterop.realm_get_value(NativeMemory, reference.objectPointer(), key)
            // A stored null arrives as a value tagged RLM_TYPE_NULL; testing the tag first keeps
            // getString from reading a value that carries no string.
            if (value.type == NativeValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return RealmValueReader.read(value).payload().getString()
        }
        set(value) {
            // An unmanaged object keeps the value in its field and skips the reference check, the
            // primary-key check and the native write.
            val reference = `$realm$ObjectPointer`
            if (reference == null) {
                field = value
                return
            }
            // The reference is checked before the column is resolved or any value is written.
            reference.checkValid()
            val key: ColumnKey = reference.propertyInfoOrThrow("productNumber").key()
            val metadata = reference.metadata()
            val primaryKeyColumn: ColumnKey? = metadata.primaryKeyProperty()?.key()
            // A write to the class's primary-key column throws IllegalArgumentException naming the
            // class and property; if the metadata reports no primary key, this check never fires.
            if (primaryKeyColumn != null && key == primaryKeyColumn) {
                val name = metadata.propertyByKey(primaryKeyColumn)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className()}.$name'")
            }
            val updatePolicy = ConflictPolicy.ERROR
            val cache = LinkedHashMap<Any?, Any?>()
            val writer = ValueWriter()
            try {
                // Null is written as an explicit null transport, so the getter's RLM_TYPE_NULL
                // branch later reads it back as null.
                if (value == null) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.nullTransport())
                } else {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.stringTransport(value))
                }
            } finally {
                // The writer is freed only after setValueByKey has finished, because the transport it
                // produced is what that call consumes.
                writer.free()
            }
        }

    var isHardError: Boolean = false
        get() {
            // isHardError is declared non-nullable in schema(), unlike the three string
            // properties.
            val reference = `$realm$ObjectPointer` ?: return field
            val key: ColumnKey = reference.propertyInfoOrThrow("isHardError").key()
            val value = RealmInterop.realm_get_value(NativeMemory, reference.objectPointer(), key)
            val result: Boolean? = if (value.type == NativeValueType.RLM_TYPE_NULL.nativeValue) {
                null
            } else {
                RealmValueReader.read(value).payload().getBoolean()
            }
            // A stored null therefore surfaces here as a NullPointerException instead of a default
            // of false.
            return result!!
        }
        set(value) {
            val reference = `$realm$ObjectPointer`
            if (reference == null) {
                field = value
                return
            }
            // The Boolean is boxed to Any? so it can be tested against other transport types. A
            // Boolean matches none of the String, ByteArray or Long checks, so it is written by
            // the final booleanTransport branch.
            val boxed: Any? = value
            reference.checkValid()
            val key: ColumnKey = reference.propertyInfoOrThrow("isHardError").key()
            val metadata = reference.metadata()
            val primaryKeyColumn: ColumnKey? = metadata.primaryKeyProperty()?.key()
            if (primaryKeyColumn != null && key == primaryKeyColumn) {
                val name = metadata.propertyByKey(primaryKeyColumn)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className()}.$name'")
            }
            val updatePolicy = ConflictPolicy.ERROR
            val cache = LinkedHashMap<Any?, Any?>()
            val writer = ValueWriter()
            try {
                if (boxed is String) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.stringTransport(boxed))
                } else if (boxed is ByteArray) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.byteArrayTransport(boxed))
                } else if (boxed is Long) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.longTransport(boxed))
                } else {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.booleanTransport(value))
                }
            } finally {
                // The writer is released on every path, including when setValueByKey throws.
                writer.free()
            }
        }

    /**
     * Uses the same nullable-string pattern as productNumber: null on either path reads back as
     * null, and any other string goes through stringTransport.
     */
    var errorMessage: String? = null
        get() {
            val reference = `$realm$ObjectPointer` ?: return field
            val key: ColumnKey = reference.propertyInfoOrThrow("errorMessage").key()
            val value = RealmInterop.realm_get_value(NativeMemory, reference.objectPointer(), key)
            if (value.type == NativeValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return RealmValueReader.read(value).payload().getString()
        }
        set(value) {
            val reference = `$realm$ObjectPointer`
            if (reference == null) {
                field = value
                return
            }
            reference.checkValid()
            val key: ColumnKey = reference.propertyInfoOrThrow("errorMessage").key()
            val metadata = reference.metadata()
            val primaryKeyColumn: ColumnKey? = metadata.primaryKeyProperty()?.key()
            if (primaryKeyColumn != null && key == primaryKeyColumn) {
                val name = metadata.propertyByKey(primaryKeyColumn)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className()}.$name'")
            }
            val updatePolicy = ConflictPolicy.ERROR
            val cache = LinkedHashMap<Any?, Any?>()
            val writer = ValueWriter()
            try {
                if (value == null) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.nullTransport())
                } else {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.stringTransport(value))
                }
            } finally {
                writer.free()
            }
        }

    /**
     * Stored exactly like errorMessage; only the schema name used for the column lookup differs.
     */
    var fieldName: String? = null
        get() {
            val reference = `$realm$ObjectPointer` ?: return field
            val key: ColumnKey = reference.propertyInfoOrThrow("fieldName").key()
            val value = RealmInterop.realm_get_value(NativeMemory, reference.objectPointer(), key)
            if (value.type == NativeValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return RealmValueReader.read(value).payload().getString()
        }
        set(value) {
            val reference = `$realm$ObjectPointer`
            if (reference == null) {
                field = value
                return
            }
            reference.checkValid()
            val key: ColumnKey = reference.propertyInfoOrThrow("fieldName").key()
            val metadata = reference.metadata()
            val primaryKeyColumn: ColumnKey? = metadata.primaryKeyProperty()?.key()
            if (primaryKeyColumn != null && key == primaryKeyColumn) {
                val name = metadata.propertyByKey(primaryKeyColumn)!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className()}.$name'")
            }
            val updatePolicy = ConflictPolicy.ERROR
            val cache = LinkedHashMap<Any?, Any?>()
            val writer = ValueWriter()
            try {
                if (value == null) {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.nullTransport())
                } else {
                    ManagedObjectHelper.setValueByKey(reference, key, writer.stringTransport(value))
                }
            } finally {
                writer.free()
            }
        }

    /**
     * Class-level descriptor read by the runtime; each accessor returns one of the private fields
     * below unchanged, so these names must agree with the strings used in the getters and setters.
     */
    companion object : ObjectCompanion {
        private var objectClass: KClass<*> = RealmV2ProcessPaymentError::class
        private var objectClassName: String = "RealmV2ProcessPaymentError"
        /**
         * Maps each schema property name to its Kotlin type and a mutable property reference, so
         * generic code can get or set a field by name; isHardError maps to Boolean and the other
         * three to String.
         */
        private var objectFields: Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> = mapOf(
            "productNumber" to (String::class to RealmV2ProcessPaymentError::productNumber),
            "isHardError" to (Boolean::class to RealmV2ProcessPaymentError::isHardError),
            "errorMessage" to (String::class to RealmV2ProcessPaymentError::errorMessage),
            "fieldName" to (String::class to RealmV2ProcessPaymentError::fieldName)
        )
        /**
         * No primary key is declared for this class, so primaryKey() returns null.
         */
        private var objectPrimaryKey: KMutableProperty1<*, *>? = null
        private var objectClassKind: StorageMode = StorageMode.STANDARD

        override fun classKind(): StorageMode = objectClassKind

        override fun className(): String = objectClassName

        override fun kClass(): KClass<*> = objectClass

        override fun fields(): Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> = objectFields

        /**
         * Returns an unmanaged instance with defaults: three null strings and isHardError false.
         */
        override fun newInstance(): Any = RealmV2ProcessPaymentError()

        override fun primaryKey(): KMutableProperty1<*, *>? = objectPrimaryKey

        /**
         * Builds the native schema from the class info plus one property entry per field, listed
         * in the same order as objectFields.
         */
        override fun schema(): Any {
            val classInfo = SchemaClassInfo.create("RealmV2ProcessPaymentError", null, 4L, false, false)
            val stringType = PropertyType.RLM_PROPERTY_TYPE_STRING
            val noCollection = CollectionType.RLM_COLLECTION_TYPE_NONE
            // Apart from name and type, the entries differ in only one argument, the seventh: it
            // is true for the three nullable String properties and false for the non-null Boolean.
            val properties: List<SchemaPropertyInfo> = listOf(
                RealmPropertyFactory.create("productNumber", "", stringType, noCollection, null, "", true, false, false, false),
                RealmPropertyFactory.create("isHardError", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, noCollection, null, "", false, false, false, false),
                RealmPropertyFactory.create("errorMessage", "", stringType, noCollection, null, "", true, false, false, false),
                RealmPropertyFactory.create("fieldName", "", stringType, noCollection, null, "", true, false, false, false)
            )
            return ObjectSchema(classInfo, properties)
        }
    }

    /**
     * While this is null every accessor uses its backing field; once it is non-null they all read
     * and write the native object instead.
     */
    override var `$realm$ObjectPointer`: ManagedObjectReference? = null

    /**
     * Equality, hashing and toString all pass this to ManagedObjectHelper, so any comparison or
     * formatting specific to the class lives there rather than here.
     */
    override fun equals(other: Any?): Boolean = ManagedObjectHelper.objectEquals(this, other)

    override fun hashCode(): Int = ManagedObjectHelper.objectHashCode(this)

    override fun toString(): String = ManagedObjectHelper.objectToString(this)
}
