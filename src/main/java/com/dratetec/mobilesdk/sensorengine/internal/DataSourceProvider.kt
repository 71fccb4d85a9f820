/*
 * Exposes one DataSource through a read-only property for any caller that needs it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface DataSourceProvider{
    val dataSource: DataSource
}
