package com.dratetec.mobilesdk.common.api.profile.error

/** Thrown by ProfileManager.updateProfileImage when the server rejects the image (HTTP 400). */
class InvalidImageError : Exception("The profile image was rejected by the server.")
