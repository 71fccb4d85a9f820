/*
 * Maps a NamedItem to its name for display as text.
 */
package com.jalrazo.calif.account.ui.login

import unnamed.NamedItem

object NamedItemTextMapper {

    fun toText(item: NamedItem): CharSequence {
        return item.name()
    }

}
