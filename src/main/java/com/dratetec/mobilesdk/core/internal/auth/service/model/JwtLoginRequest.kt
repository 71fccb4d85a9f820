/*
 * Describes the JSON body of a JWT login: the app and device fields from LoginRequest plus an
 * enrollment record and two flags, each written under its SerialName key.
 */
package com.dratetec.mobilesdk.core.internal.auth.service.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
internal data class JwtLoginRequest(@SerialName("app_id") override val appId: String,
                                    @SerialName("app_version") override val appVersion: String,
                                    @SerialName("EnrollmentRecord") val enrollmentRecord: EnrollmentRecord,
                                    @SerialName("SkipEnrollment") val skipEnrollment: Boolean,
                                    @SerialName("AutoRegister") val automaticallyRegister: Boolean) : LoginRequest() {

    /**
     * Serialized as a nested object under EnrollmentRecord; neither field has a default, so both
     * must be supplied.
     */
    @Serializable
    data class EnrollmentRecord(@SerialName("DriverID")
                                val driverId: String,
                                @SerialName("MonitoringDuration")
                                val monitoringDuration: Int)
}
