/*
 * Maps a Zendrive setting error to the enum name of its type, for use as a joinToString transform.
 */
package com.jalrazo.calif.ubi.domain

import com.zendrive.sdk.ZendriveSettingError

internal object SettingErrorNameFunction : Function1<ZendriveSettingError, CharSequence> {
    override fun invoke(error: ZendriveSettingError): CharSequence {
        return error.type.name
    }
}
