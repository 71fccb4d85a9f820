/*
 * Gives Zendrive the notifications for its drive-detection states. The maybe-in-drive and in-drive
 * ones are built from DriveNotifications.provider, and waiting-for-drive returns null.
 */
package com.jalrazo.calif.ubi.domain

import android.content.Context

import com.zendrive.sdk.ZendriveNotificationContainer
import com.zendrive.sdk.ZendriveNotificationProvider

import unnamed.DriveNotifications

class AceZendriveNotificationProvider : ZendriveNotificationProvider {
    override fun getWaitingForDriveNotificationContainer(context: Context): ZendriveNotificationContainer? = null

    /**
     * Both containers are built with the same value 98.
     */
    override fun getMaybeInDriveNotificationContainer(context: Context) =
        ZendriveNotificationContainer(98, DriveNotifications.provider.maybeInDrive(context))

    override fun getInDriveNotificationContainer(context: Context) =
        ZendriveNotificationContainer(98, DriveNotifications.provider.inDrive(context))
}
