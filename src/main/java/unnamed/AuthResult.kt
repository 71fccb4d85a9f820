package unnamed

import android.content.Intent

/** Whether a signed-in user is stored, and the screen the app opens next. */
data class AuthResult(val isAuthenticated: Boolean, val intent: Intent)
