/*
 * Loads the current user's club categories from the repository and sorts them with
 * ItemValueComparator, returning an empty list when there is no user or club code.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

class ClubItemsLoader @Inject constructor(
    private val repository: DiscountRepository,
    private val accountManagerHelper: AccountManagerHelper
) {
    suspend fun loadSortedClubs(): List<CategoryInfo> = coroutineScope {
        val clubId = accountManagerHelper.currentUser()?.clubCode
        return@coroutineScope (clubId?.let { repository.loadCategories(it) })?.sortedWith(ItemValueComparator())
            ?: emptyList()
    }
}
