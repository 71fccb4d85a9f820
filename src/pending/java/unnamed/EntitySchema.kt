package unnamed

import kotlin.reflect.KClass

/**
 * Provides schema information about a model type.
 */
@Suppress("UnnecessaryAbstractClass")
public interface EntitySchema {
    /**
     * Represents the class of the type described by this schema.
     */
    public val entityClass: KClass<*>

    /**
     * Name of the entity.
     */
    public val name: String

    /**
     * Boolean flag indicating if the type is read-only.
     */
    public val isReadOnly: Boolean

    /**
     * The version of the schema.
     */
    public val version: Long

    /**
     * All properties on the class of the type described by [entityClass].
     */
    public val properties: List<PropertyMeta>

    /**
     * The primary key of this entity, if any.
     */
    public val primaryKey: PropertyMeta?

    /**
     * Tries to find the property with the given [propertyName]. If unable to find a property with
     * the given name `null` will be returned.
     */
    public operator fun get(propertyName: String): PropertyMeta?

    /**
     * Tries to find the property with the given [id]. If unable to find a property with
     * the given Id `null` will be returned.
     */
    public fun findPropertyById(id: Long): PropertyMeta?

    /**
     * Finds the property with the given [propertyName] or throws an [IllegalArgumentException] if
     * the property doesn't exist.
     */
    public fun findProperty(propertyName: String): PropertyMeta {
        // Builds on get, so implementations supply only the lookup; a missing name throws
        // IllegalArgumentException naming both the schema and the property, instead of returning
        // null.
        return this[propertyName] ?: throw IllegalArgumentException(
            "Schema for type '$name' doesn't contain a property named '$propertyName'"
        )
    }
}
