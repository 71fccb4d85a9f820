/*
 * An open exception carrying a message, an optional cause and optional analytics parameters in
 * customData.
 */
package com.common.app.domain.model.error

import unnamed.AnalyticsParams2 as AnalyticsParams

open class CustomException(message: String?, cause: Exception? = null, val customData: AnalyticsParams? = null) :
    Exception(message, cause)
