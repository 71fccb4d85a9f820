package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Whether the device is in a country where drive detection may run.
 */
interface CountryInfo {
    fun observeValidity(): Flow<Boolean>
}
