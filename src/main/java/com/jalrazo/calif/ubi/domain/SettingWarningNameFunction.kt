/*
 * Maps a Zendrive setting warning to the enum name of its type, for use as a joinToString
 * transform.
 */
package com.jalrazo.calif.ubi.domain

import com.zendrive.sdk.ZendriveSettingWarning

internal object SettingWarningNameFunction : Function1<ZendriveSettingWarning, CharSequence> {
    override fun invoke(warning: ZendriveSettingWarning): CharSequence {
        return warning.type.name
    }
}
