/*
 * Supplies an install id kept through InstallIdDao. installId runs on the io dispatcher and
 * returns the stored id; when the DAO has none, it creates a random UUID, writes it and returns
 * it. regenerateInstallId writes a new UUID without returning it.
 */
package com.dratetec.mobilesdk.core.internal.appinfo

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao
import com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers

@Singleton
internal class AppInfoRepository @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val installIdDao: InstallIdDao,
) : AppInfoManager {

    // Serializes reading and first creation of the install id.
    private val mutex = Mutex()

    override suspend fun installId(): String = withContext(dispatchers.io) {
        mutex.withLock {
            (installIdDao.getInstallId()?.installId ?: generateInstallId())
        }
    }

    override suspend fun regenerateInstallId() {
        generateInstallId()
    }

    /**
     * The new id is written through the DAO before it is returned, so if the write throws, no id
     * is handed back.
     */
    private suspend fun generateInstallId(): String = withContext(dispatchers.io) {
        UUID.randomUUID().toString().also { newId ->
            installIdDao.updateInstallId(InstallIdEntity(installId = newId))
        }
    }

}
