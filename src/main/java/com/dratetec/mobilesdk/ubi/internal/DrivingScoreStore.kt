/*
 * Reads and writes the driving_scores table: the flows re-emit when the table changes, and the
 * replace methods swap its whole contents inside one transaction.
 */
package com.dratetec.mobilesdk.ubi.internal

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dratetec.mobilesdk.ubi.internal.database.model.DrivingScoreEntity
import kotlinx.coroutines.flow.Flow

@Dao
internal abstract class DrivingScoreStore {

    /**
     * Retrieves all driving scores from the database, ordered by the newest first.
     */
    @Query("SELECT * FROM driving_scores ORDER BY score_date DESC")
    abstract fun observeAllScores(): Flow<List<DrivingScoreEntity>>

    /** Retrieves [DrivingScoreEntity] objects for driver (by id), ordered by the newest first. */
    @Query("SELECT * FROM driving_scores WHERE driver_id = :driverId ORDER BY score_date DESC")
    abstract fun observeScoresForDriver(driverId: String): Flow<DrivingScoreEntity?>


    /**
     * Any existing row whose key clashes is deleted and the new one written; insertScores does
     * this for each element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertScore(score: DrivingScoreEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertScores(scores: List<DrivingScoreEntity>)

    @Query("DELETE FROM driving_scores")
    abstract suspend fun deleteAllScores()

    @Query("""
    SELECT * FROM driving_scores
    WHERE driver_id = :driverId
    ORDER BY driving_score_time ASC
""")
    /**
     * Several rows match, but a single nullable entity makes Room emit only the first, the
     * earliest driving_score_time, or null when none exist.
     */
    abstract fun observeDriverScoreHistory(driverId: String): Flow<DrivingScoreEntity?>

    /**
     * Runs delete then insert as one transaction, so a failed insert rolls the delete back and the
     * table never ends up half replaced.
     */
    @Transaction
    open suspend fun replaceScores(scores: List<DrivingScoreEntity>) = replaceScoresDefault(this, scores)

    /**
     * With a null score the table is just cleared and left empty.
     */
    @Transaction
    open suspend fun replaceScore(score: DrivingScoreEntity?) = replaceScoreDefault(this, score)

    @Query("DELETE FROM driving_scores")
    abstract suspend fun clearAllScores()

    /**
     * The transactional wrappers call these; calling them directly runs each step on its own.
     */
    companion object {
        /** The base bodies of replaceScores/replaceScore, which the DAO implementation runs in a transaction. */
        @JvmStatic
        suspend fun replaceScoresDefault(store: DrivingScoreStore, scores: List<DrivingScoreEntity>) {
            store.deleteAllScores()
            store.insertScores(scores)
        }

        @JvmStatic
        suspend fun replaceScoreDefault(store: DrivingScoreStore, score: DrivingScoreEntity?) {
            store.clearAllScores()
            if (score != null) {
                store.insertScore(score)
            }
        }
    }
}
