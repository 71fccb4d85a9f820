package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** Marks data that is stored in the engine's database. */
interface Persisted
