package com.dratetec.mobilesdk.sensorengine.internal

/** The report upload API under the name its provider uses. */
internal typealias UploaderApi = ReportsApi
