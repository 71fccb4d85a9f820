package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import com.dratetec.mobilesdk.common.internal.network.profile.model.DriverProfileUpdateApiModel

/**
 * Maps public [DriverProfileUpdateModel] to the network shape, using
 * [currentEmail] and [currentNickname] for any field the caller left null or empty.
 */
internal fun DriverProfileUpdateModel.toApiModel(
    currentEmail: String?,
    currentNickname: String?,
) = DriverProfileUpdateApiModel(
    email = email?.takeIf { it.isNotEmpty() } ?: currentEmail,
    nickname = nickname?.takeIf { it.isNotEmpty() } ?: currentNickname,
)
