/*
 * Matches the response envelope, where the token pair sits under data.
 */
package com.dratetec.mobilesdk.core.internal.session.service.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshTokenUnProcessedResponse(val data: RefreshTokenResponse)
