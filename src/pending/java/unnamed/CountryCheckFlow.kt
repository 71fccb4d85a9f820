package unnamed

import javax.inject.Inject

class CountryCheckFlow @Inject constructor(): CountryInfo {

    private val logger = LoggerFactory.create("DD.CountryCheckStage")

    /**
     * Each emitted value is logged under validCountry as its string form.
     */
    override fun observeValidity(): uz2<Boolean> = b03.O(b03.I(true)) {
        logger.log("emission", mapOf("validCountry" to it.toString()))
    }

}
