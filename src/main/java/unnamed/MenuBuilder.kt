/*
 * Turns remote menu DTOs into a map of domain menu items keyed by type. buildMenu starts from the
 * default removal set, adds "DISC" unless an active "Discounts" feature exists, converts each kept
 * top-level DTO and its kept active children, links each child to its converted parent, and keys
 * the flattened list through toMenuItemMap.
 */
package unnamed

import com.common.app.data.remote.dto.FeatureDto
import com.common.app.data.remote.dto.navigation.MenuItemDto
import com.common.app.domain.model.MenuItem
import javax.inject.Inject

class MenuBuilder @Inject constructor() {

    fun defaultRemovedMenuTypes(): HashSet<String> {
        return hashSetOf(
            "MYTRPS",
        )
    }

    fun toMenuItemMap(list: List<MenuItem>): Map<String, MenuItem> {
        // When two items share a type the later one wins, and all items with a null type collapse
        // into one entry.
        return list.associateBy { it.type.orEmpty() }
    }

    fun toMenuItem(dto: MenuItemDto, parent: MenuItem?): MenuItem {
        return MenuItem(
            type = dto.type,
            title = dto.title.orEmpty(),
            action = dto.action,
            iconUrl = dto.iconUrl,
            isProtectedContent = dto.isProtectedContent,
            isActive = dto.isActive,
            supportsNavigation = !dto.action.isNullOrEmpty(),
            supportsWebView = dto.isWebView,
            parent = parent,
        )
    }

    fun shouldRemove(
        item: MenuItemDto,
        menuTypesToRemove: HashSet<String>
    ): Boolean {
        return menuTypesToRemove.contains(item.type)
    }

    fun buildMenu(menuItems: List<MenuItemDto>, features: List<FeatureDto>): Map<String, MenuItem> {
        val dtos = menuItems.toMutableList()
        val menuTypesToRemove: HashSet<String> = defaultRemovedMenuTypes()

        val discounts = features.firstOrNull { it.featureType == "Discounts" && it.isActive }
        if (discounts == null) {
            menuTypesToRemove.add("DISC")
        }

        val list = dtos.flatMap { dto ->
            if (shouldRemove(dto, menuTypesToRemove)) {
                emptyList()
            } else {
                val parentItem = toMenuItem(dto, parent = null)

                // An inactive top-level item is left out of the list but still becomes the parent
                // of its active children, so a child can point to an item missing from the map.
                val subLevel = if (dto.isActive) { listOf(parentItem) } else { emptyList() }

                subLevel + dto.menuItems.orEmpty().filter { !shouldRemove(it, menuTypesToRemove) && it.isActive }.map {
                    toMenuItem(it, parentItem)
                }
            }
        }
        return toMenuItemMap(list)
    }
}
