/*
 * Maps driving scores from API models into a database entity, and from that entity into the public
 * DrivingScore. Sub-scores are stored in the entity as a JSON object string, and the final flag is
 * false for the own driver and true for related drivers.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore
import com.dratetec.mobilesdk.ubi.internal.database.model.DrivingScoreEntity
import com.dratetec.mobilesdk.ubi.internal.network.score.model.DrivingScoreApiModel
import com.dratetec.mobilesdk.ubi.internal.network.score.model.RelatedDrivingScoreApiModel

import org.json.JSONObject

import unnamed.toMap

internal const val TYPE_KEY = "type"
internal const val SCORE_KEY = "score"
internal const val OVERALL_SCORE_KEY = "OVERALL"

/**
 * Keeps each sub-score's "score" value under its map key and drops empty or missing ones, so
 * {BRAKING: {score: 80}, SPEED: {}} becomes {"BRAKING":"80"}.
 */
internal fun DrivingScoreApiModel.toEntity(driverId: String): DrivingScoreEntity {
    val subScoresJson = subScores.orEmpty()
        .asSequence()
        .map { it.key to it.value[SCORE_KEY].orEmpty() }
        .filter { it.second.isNotEmpty() }
        .toMap()
        .let { JSONObject(it).toString() }
    return DrivingScoreEntity(driverId, score, subScoresJson, false)
}

/**
 * Sub-scores arrive as a list of type/score maps. The OVERALL entry becomes the overall score and
 * is left out of the JSON. A null driverId makes requireNotNull throw.
 */
internal fun RelatedDrivingScoreApiModel.toRelatedEntity(): DrivingScoreEntity {
    val subScoresMap = subScores.orEmpty()
        .asSequence()
        .map { it[TYPE_KEY].orEmpty() to it[SCORE_KEY].orEmpty() }
        .filter { it.first.isNotEmpty() && it.second.isNotEmpty() }
        .toMap()
    return DrivingScoreEntity(
        requireNotNull(driverId),
        subScoresMap[OVERALL_SCORE_KEY],
        JSONObject(subScoresMap.filterKeys { it != OVERALL_SCORE_KEY }).toString(),
        true
    )
}

/**
 * Parses the stored JSON back into a map and turns every value into a string.
 */
internal fun DrivingScoreEntity.toDrivingScore(): DrivingScore {
    return DrivingScore(
        driverId = getDriverId(),
        overallScore = getOverallScore(),
        subScores = JSONObject(getSubScores()).toMap().mapValues { it.value.toString() }
    )
}
