/*
 * Value holder for one model download: an id, the model descriptor, a destination directory and a
 * file name. Equality compares all four fields, and hashCode combines the same four, so equal
 * requests produce equal hashes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ModelDownloadRequest(
    val id: Int,
    val modelDescriptor: ModelIdentifier,
    val destinationDirectory: String,
    val fileName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelDownloadRequest) return false

        if (id != other.id) return false
        if (modelDescriptor != other.modelDescriptor) return false
        if (destinationDirectory != other.destinationDirectory) return false
        if (fileName != other.fileName) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // field order changes the result.
        var result = id.hashCode()
        result = 31 * result + modelDescriptor.hashCode()
        result = 31 * result + destinationDirectory.hashCode()
        result = 31 * result + fileName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelDownloadRequest(id=$id, modelDescriptor=$modelDescriptor, destinationDirectory=$destinationDirectory, fileName=$fileName)"
    }
}
