/*
 * Converts related-driver data in two directions: API models become database entities tied to a
 * caller-supplied policy ID, and entities become domain RelatedDriver objects. Custom data is
 * stored in the entity as a JSON string and parsed back into a map for the domain object.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import com.dratetec.mobilesdk.common.internal.database.model.RelatedDriverEntity
import com.dratetec.mobilesdk.common.internal.network.policy.model.RelatedDriverApiModel
import java.time.LocalDate
import org.json.JSONObject
import unnamed.toMap
import unnamed.toUtcDateTime as toUtcDateTimeFromDouble

/**
 * Mapper from [RelatedDriverApiModel] to [RelatedDriverEntity].
 *
 * @param policyId The policy identifier to associate with this driver.
 */
internal fun RelatedDriverApiModel.toEntity(policyId: String): RelatedDriverEntity {
    // LocalDate.parse accepts only ISO text such as "1990-04-21"; any other format throws
    // DateTimeParseException and fails the whole mapping.
    val birthDate: LocalDate? = this.birthDate?.let { LocalDate.parse(it) }
    // A missing registration flag is stored as false rather than null.
    val isRegisteredFlag = isRegistered ?: false
    // Absent timestamps stay null.
    val lastDriveDateTime = lastDriveDate?.toUtcDateTimeFromDouble()
    val monitoringStartDateTime = monitoringPeriodStart?.toUtcDateTimeFromDouble()
    val creationDateTime = creationDate?.toUtcDateTimeFromDouble()

    val customDataMap: Map<String, String> = customData
    // Serializes the map to a JSON object string, e.g. {"tier":"gold"}; an empty map gives {}.
    val customDataJson: String = JSONObject(customDataMap).toString()

    return RelatedDriverEntity(
        sharedDriverId = sharedDriverId,
        driverId = driverId,
        policyId = policyId,
        firstName = firstName,
        lastName = lastName,
        birthDate = birthDate,
        designation = designation,
        isOnMultiplePolicies = isOnMultiplePolicies,
        isRegistered = isRegisteredFlag,
        lastDriveDate = lastDriveDateTime,
        monitoringPeriodStart = monitoringStartDateTime,
        creationDate = creationDateTime,
        phoneNumber = phoneNumber,
        customData = customDataJson,
    )
}

/**
 * Mapper from [RelatedDriverEntity] to domain [RelatedDriver].
 */
internal fun RelatedDriverEntity.toDomain(): RelatedDriver {
    // Null parts are dropped: "Ann" and null give "Ann", and both null give null (no name). An empty first
    // name is kept, so "" and "Lee" give " Lee".
    val name = listOfNotNull(firstName, lastName).takeIf { it.isNotEmpty() }?.joinToString(" ")
    // Text that is not a JSON object makes the JSONObject constructor throw JSONException.
    val mergedCustomData: MutableMap<String, Any> = JSONObject(customData).toMap().toMutableMap()
    // These keys overwrite any same-named custom data entries, so stored {"firstName":"X"} with a
    // null firstName yields "".
    mergedCustomData["firstName"] = firstName.orEmpty()
    mergedCustomData["lastName"] = lastName.orEmpty()

    return RelatedDriver(
        driverId = driverId,
        sharedDriverId = sharedDriverId,
        policyId = policyId,
        name = name,
        birthDate = birthDate,
        phoneNumber = phoneNumber,
        isRegistered = isRegistered,
        isOnMultiplePolicies = isOnMultiplePolicies,
        lastDriveDate = lastDriveDate,
        monitoringPeriodStart = monitoringPeriodStart,
        creationDate = creationDate,
        designation = designation,
        customData = mergedCustomData,
    )
}
