/*
 * Serializes an UploadChunk into a gzip-compressed MessagePack byte array. The chunk is turned
 * into a Gson JSON tree, and a packer from one of two factories writes that tree through a
 * MessagePack packer into a gzip stream, a buffered stream and an in-memory array.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import org.msgpack.core.MessagePack

internal class ChunkPacker(
    private val eventDataPackerFactory: PackerFactory,
    private val defaultPackerFactory: PackerFactory
): BinaryPacker {

    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    override fun pack(chunk: UploadChunk, useDefaultPacker: Boolean): ByteArray {
        // A true flag picks the default factory; otherwise the event-data factory writes the tree.
        val packerFactory = if(useDefaultPacker) defaultPackerFactory else eventDataPackerFactory
        val byteArrayStream = ByteArrayOutputStream()
        byteArrayStream.use { outputStream ->
            val bufferedOutputStream = BufferedOutputStream(outputStream)
            bufferedOutputStream.use { bufferedStream ->
                val gzipOutputStream = GZIPOutputStream(bufferedStream, false)
                gzipOutputStream.use { zip ->
                    writeChunk(zip, chunk, packerFactory)
                }
            }
        }
        // The array is read only after every nested stream is closed, so the gzip trailer and any
        // buffered bytes are already in it.
        return byteArrayStream.toByteArray()
    }

    private fun writeChunk(zipStream: GZIPOutputStream, chunk: UploadChunk, packerFactory: PackerFactory) {

        val objectWriter = MessagePack.newDefaultPacker(zipStream)
        objectWriter.use { packer ->
            val uploadTree = gson.toJsonTree(chunk,UploadChunk::class.java)
            val jsonPacker = packerFactory.create(packer)
            jsonPacker.write(uploadTree, null)
        }
    }
}
