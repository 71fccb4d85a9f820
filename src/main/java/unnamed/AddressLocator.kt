/*
 * Looks up addresses for a text query through the platform Geocoder with a US locale and suspends
 * until results arrive. invoke screens out null or blank queries, then fetchAddresses uses the
 * listener call on SDK 33 and up or the blocking call below that. Each returned address is also
 * stored in a shared 20-entry LRU cache keyed by its coordinates. Geocoder errors and the two
 * caught exceptions resume with an empty list.
 */
package unnamed

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.DeadObjectException
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AddressLocator @Inject
constructor(
        private val application: Application
) {
    fun createGeocoder(): Geocoder {
        return Geocoder(application, LocaleDefaults.usLocale)
    }

    /** Addresses for a typed query; no query gives none. */
    suspend operator fun invoke(addressQuery: String?, maxResults: Int = 5): List<Address> =
        if (addressQuery.isNullOrBlank()) emptyList() else fetchAddresses(addressQuery, maxResults)

    suspend fun fetchAddresses(addressQuery: String, maxResults: Int = 5): List<Address> {
        return suspendCoroutine { continuation ->

            if (Build.VERSION.SDK_INT >= 33) {
                // The listener resumes the continuation later, from whichever thread the Geocoder
                // calls back on.
                createGeocoder().getFromLocationName(addressQuery, maxResults,
                        object : Geocoder.GeocodeListener {
                            override fun onGeocode(addresses: MutableList<Address>) {
                                synchronized(cache) {
                                    for (address in addresses) {
                                        cache[coordinateKey(address.latitude, address.longitude)] = address
                                    }
                                }
                                continuation.resume(addresses)
                            }

                            override fun onError(errorMessage: String?) {
                                continuation.resume(emptyList())
                            }
                        })
                // Skips the blocking path, which would otherwise resume the same continuation a
                // second time and throw.
                return@suspendCoroutine
            }

            try {
                // Blocks the calling thread; a null result becomes an empty list at the resume
                // below.
                createGeocoder().getFromLocationName(addressQuery, maxResults)?.also {
                    synchronized(cache) {
                        for (address in it) {
                            cache[coordinateKey(address.latitude, address.longitude)] = address
                        }
                    }
                }.let {
                    continuation.resume(it ?: emptyList())
                }
            } catch (e: IOException) {
                // Exceptions whose message is null or exactly "grpc failed" are not logged, but
                // still yield an empty list.
                if (e.message != null && !e.message!!.equals("grpc failed", ignoreCase = true))
                    Logger.analyticsLoginFlags.logException(e)
                continuation.resume(emptyList())
            } catch (e: DeadObjectException) {
                if (e.message != null && !e.message!!.equals("got RemoteException", ignoreCase = true))
                    Logger.analyticsLoginFlags.logException(e)
                continuation.resume(emptyList())
            }

        }
    }

    companion object {

        /**
         * Shared by every instance; writes above lock on it.
         */
        private val cache = createLruCache(20)

        // Access-ordered map that drops its eldest entry once it holds more than maxSize entries
        private fun createLruCache(maxSize: Int): LinkedHashMap<String, Address> {
            // For maxSize 20 the initial capacity is 28; the true flag orders entries by access,
            // so reads also mark an entry as recent.
            return object : LinkedHashMap<String, Address>(maxSize * 10 / 7, 0.7f, true) {
                override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Address>): Boolean {
                    return size > maxSize
                }
            }
        }

        /**
         * Returns the live map, not a copy, which fetchAddresses mutates under
         * synchronized(cache).
         */
        fun getCache(): LinkedHashMap<String, Address> {
            return cache
        }

        /**
         * Joins the raw doubles, so 40.5 and -73.25 give "40.5,-73.25"; addresses at identical
         * coordinates replace each other.
         */
        fun coordinateKey(lat: Double, long: Double): String {
            return "$lat,$long"
        }
    }
}
