package unnamed

/** A vehicle on an auto policy with its coverages and discounts. */
data class PolicyDetail(
    val vehicleId: String?,
    val year: String?,
    val make: String?,
    val model: String?,
    val vin: String?,
    val annualMiles: Int,
    val mileageBand: String?,
    val garageZip: String?,
    val premium: Double,
    val coverages: List<CoverageEntry>?,
    val discounts: List<String>?,
)

/** The vehicles of an auto policy are its policy details. */
typealias Vehicle = PolicyDetail

/** The vehicle found for a policy number and vehicle id. */
typealias MatchedVehicleInfo = PolicyDetail
