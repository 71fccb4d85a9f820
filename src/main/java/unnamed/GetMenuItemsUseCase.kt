package unnamed

import com.common.app.domain.model.MenuItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The more menu's entries: the current club's settings, keyed by item type (MenuBuilder). */
class GetMenuItemsUseCase @Inject constructor(
    private val clubSettingsRepository: ClubSettingsRepository,
) {
    /** Empty when no club is chosen or its settings can't be had. */
    suspend fun execute(): Map<String, MenuItem> = withContext(Dispatchers.IO) {
        clubSettingsRepository.getCurrentClubSettings()?.menuItems.orEmpty()
    }

    suspend fun getMenuItems(): Map<String, MenuItem> = execute()
}
