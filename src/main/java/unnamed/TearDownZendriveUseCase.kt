package unnamed

import android.content.Context
import com.zendrive.sdk.Zendrive
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Tears down the Zendrive drive-detection SDK (the crash-detection worker, once the club's Zendrive flag is off). */
class TearDownZendriveUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    operator fun invoke() = Zendrive.teardown(context)
}
