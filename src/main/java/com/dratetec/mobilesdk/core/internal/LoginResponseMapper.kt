package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.auth.service.model.LoginResponse

/** The session a sign-in to [companyId] opens. */
internal fun LoginResponse.toSessionToken(companyId: String): SessionToken =
    SessionToken(
        company = companyId,
        device = deviceId,
        driver = driverId,
        token = accessToken,
        refresh = refreshToken,
        extras = extraFields,
    )
