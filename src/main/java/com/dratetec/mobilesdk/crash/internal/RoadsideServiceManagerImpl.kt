/*
 * Keeps two in-memory state flows and refreshes them from the roadside API. One holds the offered
 * service types for each crash id, with the null key for the driver's services without a crash.
 * The other holds the driver's requests. Refreshes and requests run under the session's reads
 * mutex.
 */
package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.roadside.EmsService
import com.dratetec.mobilesdk.crash.api.roadside.RoadsideServiceManager
import com.dratetec.mobilesdk.crash.api.roadside.RoadsideServices
import com.dratetec.mobilesdk.crash.api.roadside.TowService
import com.dratetec.mobilesdk.crash.api.roadside.error.RoadsideServiceNotAvailableError
import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceRequest
import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType
import com.dratetec.mobilesdk.crash.internal.network.roadside.RoadsideApi
import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RequestServiceApiModel
import com.dratetec.mobilesdk.crash.internal.network.roadside.model.RoadsideServiceRequestsApiModel
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * The roadside services the backend offers the signed-in driver (for a crash, or without one) and
 * the requests made. A request for a service the backend does not offer at that moment fails with
 * [RoadsideServiceNotAvailableError] without being sent.
 */
internal class RoadsideServiceManagerImpl(
    private val api: RoadsideApi,
    private val session: DriverSession,
) : RoadsideServiceManager, RoadsideServices {

    /**
     * An empty list marks a crash that was asked about but not yet fetched, or one for which
     * nothing is offered.
     */
    private val available = MutableStateFlow<Map<String?, List<RoadsideServiceType>>>(emptyMap())
    private val requests = MutableStateFlow<List<RoadsideServiceRequest>>(emptyList())

    override fun availableServices(crashId: String?): Flow<List<RoadsideServiceType>> {
        // Registering the key, even with an empty list, is what makes refreshAvailableServices
        // fetch this crash later; an existing key keeps its fetched list.
        available.update { if (crashId in it) it else it + (crashId to emptyList()) }
        return available.map { it[crashId].orEmpty() }
    }

    override fun getRequests(): Flow<List<RoadsideServiceRequest>> = requests

    override suspend fun refreshRequests() {
        session.reads.withLock {
        // Requests whose type names no RoadsideServiceType are dropped.
        requests.value = api.getRequests(session.loggedIn().driverId).mapNotNull { it.toRequest() }
        }
    }

    override fun getServices(): RoadsideServices = this

    /** Refreshes the driver's services and those of every crash asked about so far. */
    override suspend fun refreshAvailableServices() {
        // Adding null means the driver's services without a crash are refreshed even if nobody
        // asked for them; the set union keeps null only once.
        session.reads.withLock {
        (available.value.keys + null).forEach { refreshAvailable(it) }
        }
    }

    /** Forgets the services and requests listed; the crashes asked about are refreshed again. */
    fun clear() {
        available.update { kept -> kept.mapValues { emptyList() } }
        requests.value = emptyList()
    }

    override fun getEmsService(): EmsService = object : EmsService {
        override suspend fun requestEms(crashId: String?, extras: Map<String, Any>?) =
            request(RoadsideServiceType.EMS, crashId, extras)
    }

    override fun getTowService(): TowService = object : TowService {
        override suspend fun requestTow(crashId: String?, extras: Map<String, Any>?) =
            request(RoadsideServiceType.TOW, crashId, extras)
    }

    private suspend fun refreshAvailable(crashId: String?): List<RoadsideServiceType> {
        // The status match ignores case, so "available" counts; service types the enum does not
        // name are skipped.
        val services = api.getServices(session.loggedIn().driverId, crashId)
            .filter { it.status.equals(STATUS_AVAILABLE, ignoreCase = true) }
            .mapNotNull { service -> RoadsideServiceType.entries.firstOrNull { it.name == service.serviceType } }
        available.update { it + (crashId to services) }
        return services
    }

    private suspend fun request(type: RoadsideServiceType, crashId: String?, extras: Map<String, Any>?) {
        session.reads.withLock {
        // The fresh fetch also overwrites the stored list for this crash id, so collectors of
        // availableServices see the same data the check used.
        if (type !in refreshAvailable(crashId)) throw RoadsideServiceNotAvailableError(type)
        // Extras are sent as strings, so the value 3 becomes "3" and a nested map becomes its
        // toString text.
        val created = api.requestService(
            session.loggedIn().driverId,
            type.name,
            crashId,
            RequestServiceApiModel(requestTime = Instant.now().toString(), extras = extras.orEmpty().mapValues { it.value.toString() }),
        )
        // The new request is appended locally instead of the list being read again; a response
        // with an unknown type is not added.
        created.toRequest()?.let { request -> requests.update { it + request } }
        }
    }

    private fun RoadsideServiceRequestsApiModel.toRequest(): RoadsideServiceRequest? {
        val serviceType = RoadsideServiceType.entries.firstOrNull { it.name == type } ?: return null
        // Null-valued extras are dropped, so the result holds only non-null values.
        return RoadsideServiceRequest(id, serviceType, crashId, extras.filterValues { it != null }.mapValues { it.value!! })
    }

    private companion object {
        const val STATUS_AVAILABLE = "AVAILABLE"
    }
}
