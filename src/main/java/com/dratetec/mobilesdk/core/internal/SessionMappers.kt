/*
 * Maps sessions between SessionToken, the SessionTokenEntity database record, the RefreshToken
 * service model and session state objects. Entities become tokens again by rebuilding extras from
 * extraFields through JSONObject and jsonToMap. A null token gives DefaultState and a null entity
 * gives null.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity
import com.dratetec.mobilesdk.core.internal.session.service.model.RefreshToken
import org.json.JSONObject

internal fun SessionToken?.toSession(): NonInstantiable {
    return if (this != null) {
        // Access and refresh tokens are left out, so only the three ids and extras reach
        // ValidSession.
        ValidSession(
            companyId = company,
            deviceId = device,
            driverId = driver,
            extraFields = extras
        )
    } else {
        DefaultState
    }
}

internal fun SessionToken.toRefreshToken(): RefreshToken {
    return RefreshToken(refreshToken = refresh)
}

internal fun JSONObject.jsonToMap(): Map<String, Any> {
    val res = mutableMapOf<String, Any>()
    val iter: Iterator<String> = keys()

    while (iter.hasNext()) {
        val key = iter.next()
        // Values stay raw org.json types, so {"n":1,"o":{}} maps n to 1 and o to a JSONObject, and
        // JSON null becomes JSONObject.NULL.
        val value: Any = this[key]
        res[key] = value
    }

    return res
}

internal fun SessionToken.toEntity(): SessionTokenEntity {
    return SessionTokenEntity(
        companyId = company,
        deviceId = device,
        driverId = driver,
        extraFields = extras,
        accessToken = token,
        refreshToken = refresh
    )
}

internal fun SessionTokenEntity?.toSessionData(): SessionToken? {
    return if (this != null) {
        SessionToken(
            company = companyId,
            device = deviceId,
            driver = driverId,
            token = accessToken,
            refresh = refreshToken,
            extras = JSONObject(extraFields).jsonToMap()
        )
    } else {
        null
    }
}
