package com.dratetec.mobilesdk.common.api.policy.error

/**
 * Thrown when no related driver with the provided shared driver id is found.
 */
class RelatedDriverNotFoundError(sharedDriverId: String) :
    Exception("Related driver not found with the provided id $sharedDriverId.")
