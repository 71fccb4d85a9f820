package unnamed

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import javax.inject.Inject

class PlayServicesLocationClientProvider @Inject constructor(private val context: Context) : LocationClientProvider {
    override fun getLocationClient(): FusedLocationProviderClient? {
        // Any result other than SUCCESS, such as missing or outdated services, gives null, so
        // callers must handle having no client.
        return if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
            LocationServices.getFusedLocationProviderClient(context)
        else null
    }
}
