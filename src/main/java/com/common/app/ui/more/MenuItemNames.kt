package com.common.app.ui.more

import com.common.app.domain.model.MenuItem

// The more menu reads the club's menu items under these names; MenuItem holds them under its own.
internal val MenuItem.label: String get() = title
internal val MenuItem.onClick: String? get() = action
internal val MenuItem.imageDrawable: String? get() = iconUrl
internal val MenuItem.isClickable: Boolean get() = supportsNavigation
internal val MenuItem.parentMenuItem: MenuItem? get() = parent
internal val MenuItem.isWebView: Boolean get() = supportsWebView
