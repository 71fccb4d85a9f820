package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

/**
 * 업로드 세션을 식별하는 디바이스, 드라이버, 설치 ID를 포함합니다.
 */
data class UploadSession(
    val deviceId: String,
    val driverId: String,
    val installId: String
)
