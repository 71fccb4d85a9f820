package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

/**
 * 전송될 데이터에 포함될 기기 및 문맥 정보를 집약합니다.
 *
 * - appId: 앱 식별자
 * - appVersion: 앱 버전
 * - deviceName: 디바이스 이름
 * - deviceModel: 디바이스 모델명
 * - deviceType: 'ANDROID'
 * - nickname: 닉네임
 * - osVersion: 안드로이드 버전
 * - schemaVersion: 페이로드 버전 (현재 2)
 * - wifiConnected: 와이파이 연결 여부
 */
data class UploadContext private constructor(
    val appId: String,
    val appVersion: String,
    val deviceModel: String?,
    val deviceName: String?,
    val deviceType: String,
    val nickname: String?,
    val osVersion: String?,
    val schemaVersion: Int,
    val wifiConnected: Int
) {
    /**
     * The primary constructor is private, so every instance gets deviceType "ANDROID" and
     * schemaVersion 2 through this one. Callers cannot set either value, and copy() is the only
     * way to change them.
     */
    constructor(
        appId: String,
        appVersion: String,
        deviceModel: String?,
        deviceName: String?,
        nickname: String?,
        osVersion: String?,
        wifiConnected: Int
    ) : this(appId, appVersion, deviceModel, deviceName, "ANDROID", nickname, osVersion, 2, wifiConnected)
}
