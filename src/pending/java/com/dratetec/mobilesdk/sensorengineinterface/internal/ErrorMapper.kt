package com.dratetec.mobilesdk.sensorengineinterface.internal

interface ErrorMapper {
    /**
     * Must return a result for any throwable, because null is not allowed.
     */
    fun mapError(throwable: Throwable): PassbookResult
}
