/*
 * Identifies a model by type, name and version, with value equality and a hyphen-joined string
 * form.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ModelIdentifier(
    val modelType: String,
    val modelName: String,
    val modelVersion: String,
) {
    /**
     * Two identifiers are equal only when all three strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelIdentifier) return false

        if (modelType != other.modelType) return false
        if (modelName != other.modelName) return false
        return modelVersion == other.modelVersion
    }

    /**
     * Hashes the same three fields that equals compares, so equal identifiers always hash alike.
     */
    override fun hashCode(): Int {
        var result = modelType.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + modelVersion.hashCode()
        return result
    }

    /**
     * For example, type a, name b and version 1 render as a-b-1.
     */
    override fun toString(): String = "$modelType-$modelName-$modelVersion"
}
