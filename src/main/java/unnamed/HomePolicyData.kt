package unnamed

import com.common.app.data.remote.dto.AddressDto
import com.common.app.data.remote.dto.policy.HomePolicyDto
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.http.GET
import retrofit2.http.Path

/** The policy service's home policy details: a home policy by its number. */
interface HomePolicyService {
    /** [url] is not escaped, so its slashes stay path separators; [policyNumber] is escaped. */
    @GET("{url}/{policyNumber}")
    suspend fun getHomePolicy(
        @Path(value = "url", encoded = true) url: String,
        @Path("policyNumber") policyNumber: String,
    ): HomePolicyDto
}

/** The home policy service on the app's shared client and converter. */
@Module
@InstallIn(SingletonComponent::class)
class HomePolicyApiModule {
    @Singleton
    @Provides
    fun provideHomePolicyService(client: OkHttpClient, converter: Converter.Factory): HomePolicyService =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(HomePolicyService::class.java)
}

/** An address as the server sends it, as the app keeps it. */
class AddressMapper @Inject constructor() {
    fun map(dto: AddressDto): Address2 = Address2(dto.street, dto.city, dto.state, dto.zip)
}

/**
 * A home policy as the server sends it, as its screen reads it: the package type is the policy's
 * interest type, a policy in renewal says so in its status, the coverages' descriptions are their
 * benefits, a property coverage's amount is its deductible (the policy's, where it applies, shown in
 * the deductible form; else none), and the deductibles are the wind/hail, named storm and
 * all-other-perils ones.
 * The home policy details carry no bill.
 */
class HomePolicyMapper @Inject constructor(
    private val addressMapper: AddressMapper,
    private val otherPartyCoverageMapper: OtherPartyCoverageMapper,
) {
    fun map(dto: HomePolicyDto): HomePolicy = HomePolicy(
        policyNumber = dto.policyNumber.orEmpty(),
        interestType = dto.packageType,
        policyStatus = if (dto.inRenewal) RENEWAL else null,
        policyAddress = dto.insuredAddress?.let(addressMapper::map),
        payment = null,
        propertyCoverageBenefits = dto.propertyCoverages?.map {
            PropertyCoverage(benefit = it.coverageDescription, amount = if (it.isDeductibleApplied) dto.deductible ?: 0.0 else 0.0, isPercentage = it.isDeductibleApplied)
        },
        liabilityCoverageBenefits = dto.liabilityCoverages?.map {
            LiabilityCoverage(it.coverageDescription, it.limit, it.premium, it.frequency, it.isDeductibleApplied)
        },
        homePolicyDeductibles = HomePolicyDeductibles(
            windHail = dto.windHail,
            windHailLabel = dto.windHailLabel,
            namedStorm = dto.namedStorm,
            otherPerils = dto.deductible,
        ),
        otherPartyInfo = dto.otherPartyCoverage?.map(otherPartyCoverageMapper::toDomain),
    )

    companion object {
        const val RENEWAL = "In renewal"
    }
}
