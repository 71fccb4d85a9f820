package unnamed;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.profile.ProfileManager;
import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash;
import com.dratetec.mobilesdk.crash.api.settings.CrashSettingsManager;
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording;
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager;
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi;
import com.dratetec.mobilesdk.ubi.api.trip.TripManager;
import java.util.function.Supplier;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's access to the telematics SDK's managers. Each getter answers the SDK's current
 * manager, or null while that SDK module is not initialized (SetupUbiUseCase initializes them).
 * Written in Java so that Kotlin callers can use both the property form (tripManager) and the
 * getter form (getTripManager()).
 */
@Singleton
public class UbiManager {

    @Inject
    public UbiManager() {
    }

    public TripManager getTripManager() {
        return orNull(() -> TrueMotionUbi.INSTANCE.getTripManager());
    }

    public RecordingPermissionsManager getRecordingPermissionsManager() {
        return orNull(() -> TrueMotionRecording.INSTANCE.getRecordingPermissionManager());
    }

    public CrashSettingsManager getCrashSettingsManager() {
        return orNull(() -> TrueMotionCrash.INSTANCE.getCrashSettingsManager());
    }

    public ProfileManager getProfileManager() {
        return orNull(() -> TrueMotionCommon.INSTANCE.getProfileManager());
    }

    public AuthenticationManager getAuthenticationManager() {
        return orNull(() -> TrueMotionCore.INSTANCE.getAuthenticationManager());
    }

    /** The SDK's getters throw IllegalStateException until their module is initialized. */
    private static <T> T orNull(Supplier<T> manager) {
        try {
            return manager.get();
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }
}
