package com.common.app.domain.model.error

import unnamed.AnalyticsParams2

/**
 * customData rides along with the exception as analytics params; cause defaults to none.
 */
open class CustomException(message: String?, cause: Exception? = null, val customData: AnalyticsParams2? = null) :
    Exception(message, cause)
