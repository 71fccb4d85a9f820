package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import java.io.File
import kotlinx.coroutines.withContext

class ScopedFileStore(
    private val context: Context,
    private val dirName: String,
    private val dispatcherProvider: DataFlowProvider,
) : FileStorage {
    /**
     * Directory is resolved once, on first access of dir.
     */
    private val dirLazy = lazy { StorageDirProvider(this).invoke() }

    override val dir: File by dirLazy

    /**
     * File work runs on dispatcherProvider.errorFlow, not the caller's context.
     */
    override suspend fun createFile(fileName: String): File? =
        withContext(dispatcherProvider.errorFlow, ResolveFileLambda(this, fileName))

    override suspend fun listFiles(): Array<out File?>? =
        withContext(dispatcherProvider.errorFlow, ListFilesLambda(this))
}
