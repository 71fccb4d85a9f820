package com.dratetec.mobilesdk.sensorengine.internal

/** No signed-in driver to upload tick files for (written from its caller `TickFileUploader`). */
class MissingUserIdException : IllegalStateException("No driver id to upload tick files for")
