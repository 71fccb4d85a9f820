/*
 * The message comes from the OktaError's errorSummary, and its errorCode, empty if absent, is
 * stored as custom analytics data under localizationKey.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.CustomException
import unnamed.AnalyticsParams2 as AnalyticsParams
import unnamed.OktaError

class OktaServerException(message: OktaError?) : CustomException(
    message?.errorSummary,
    customData = AnalyticsParams.builder()
        .put("localizationKey", message?.errorCode.orEmpty())
        .build()
)
