package com.dratetec.mobilesdk.recording.internal

import java.time.Clock
import javax.inject.Inject

/**
 * Repository for managing alarm actions.
 * Provides methods to insert and query alarm action entities from the database.
 */
internal class AlarmActionRepository @Inject constructor(
    private val alarmActionDao: AlarmActionDao,
) : AlarmActionStore {

    override suspend fun getAllAlarmActions(): List<AlarmAction> {
        // Mapped in the order the DAO returns; an empty table gives an empty list.
        return alarmActionDao.getAllAlarmActions().map {
            AlarmActionEntityMapper.fromEntity(it)
        }
    }

    /**
     * Retrieves the alarm actions for the current time of the given clock.
     *
     * @param clock The clock providing the query time.
     * @return The matching alarm actions.
     */
    override suspend fun getAlarmActionsSince(clock: Clock): List<AlarmAction> {
        // The clock is read once, so every returned action is checked against the same instant. A
        // fixed Clock makes the result repeatable.
        val queryTime = clock.millis()
        return alarmActionDao.findDueAlarmActions(queryTime).map {
            AlarmActionEntityMapper.fromEntity(it)
        }
    }

    /**
     * Inserts a single alarm action into the repository by converting it to an entity
     * and storing it through the DAO.
     *
     * @param item The domain model representing the alarm action to insert.
     */
    override suspend fun insert(item: AlarmAction) {
        val entity = AlarmActionEntityMapper.toEntity(item)
        alarmActionDao.insert(entity)
    }

    /**
     * Deletes an alarm action by its unique identifier.
     *
     * @param id The unique identifier of the alarm action to delete.
     */
    override suspend fun delete(id: String) {
        alarmActionDao.deleteById(id)
    }

    /**
     * Gets the next stored alarm action.
     *
     * @return The alarm action, or null if none exists.
     */
    override suspend fun getLatestAlarmAction(): AlarmAction? {
        // A null entity from the DAO returns null without calling the mapper.
        val entity = alarmActionDao.getNextAlarmAction()
        return entity?.let { AlarmActionEntityMapper.fromEntity(it) }
    }
}
