package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import com.dratetec.mobilesdk.common.internal.database.model.RelatedDriverEntity
import com.dratetec.mobilesdk.common.internal.network.policy.model.RelatedDriverApiModel
import java.time.LocalDate
import org.json.JSONObject
import unnamed.toMap
import unnamed.toUtcDateTimeFromDouble

/**
 * Mapper from [RelatedDriverApiModel] to [RelatedDriverEntity].
 *
 * @param policyId The policy identifier to associate with this driver.
 */
internal fun RelatedDriverApiModel.toEntity(policyId: String): RelatedDriverEntity {
    // The date must be ISO yyyy-MM-dd, or parse throws DateTimeParseException. A null date stays
    // null.
    val birthDate: LocalDate? = this.birthDate?.let { LocalDate.parse(it) }
    // A missing flag is stored as not registered.
    val isRegisteredFlag = isRegistered ?: false
    val lastDriveDateTime = lastDriveDate?.toUtcDateTimeFromDouble()
    val monitoringStartDateTime = monitoringPeriodStart?.toUtcDateTimeFromDouble()
    val creationDateTime = creationDate?.toUtcDateTimeFromDouble()

    val customDataMap: Map<String, String> = customData
    val customDataJson: String = JSONObject(customDataMap).toString()

    return RelatedDriverEntity(
        sharedDriverIdAlias = sharedDriverId,
        driverIdAlias = driverId,
        policyIdAlias = policyId,
        firstNameAlias = firstName,
        lastNameAlias = lastName,
        birthDateAlias = birthDate,
        designationAlias = designation,
        isOnMultiplePolicies = isOnMultiplePolicies,
        isRegistered = isRegisteredFlag,
        lastDriveDateAlias = lastDriveDateTime,
        monitoringPeriodStartAlias = monitoringStartDateTime,
        creationDateAlias = creationDateTime,
        phoneNumberAlias = phoneNumber,
        customDataAlias = customDataJson,
    )
}

/**
 * Mapper from [RelatedDriverEntity] to domain [RelatedDriver].
 */
internal fun RelatedDriverEntity.toDomain(): RelatedDriver {
    // Null parts are dropped: "Ann" and null give "Ann", and both null give "". An empty first
    // name is kept, so "" and "Lee" give " Lee".
    val name = listOfNotNull(firstNameAlias, lastNameAlias).joinToString(" ")
    // This throws JSONException if the stored text is not a JSON object.
    val mergedCustomData: MutableMap<String, Any?> = JSONObject(customDataAlias).toMap().toMutableMap()
    // These keys overwrite any custom data entries of the same name. Null names become "".
    mergedCustomData["firstName"] = firstNameAlias.orEmpty()
    mergedCustomData["lastName"] = lastNameAlias.orEmpty()

    return RelatedDriver(
        driverId = driverIdAlias,
        sharedDriverId = sharedDriverIdAlias,
        policyId = policyIdAlias,
        name = name,
        birthDate = birthDateAlias,
        phoneNumber = phoneNumberAlias,
        isRegistered = isRegistered,
        isOnMultiplePolicies = isOnMultiplePolicies,
        lastDriveDate = lastDriveDateAlias,
        monitoringPeriodStart = monitoringPeriodStartAlias,
        creationDate = creationDateAlias,
        designation = designationAlias,
        customData = mergedCustomData,
    )
}
