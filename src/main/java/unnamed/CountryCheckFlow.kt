/*
 * Reports country validity as a flow that emits a single true and logs that emission under
 * validCountry before completing.
 */
package unnamed

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class CountryCheckFlow @Inject constructor(): CountryInfo {

    private val logger = LoggerFactory.create("DD.CountryCheckStage")

    override fun observeValidity(): Flow<Boolean> = flowOf(true).onEach {
        logger.log("emission", mapOf("validCountry" to it.toString()))
    }

}
