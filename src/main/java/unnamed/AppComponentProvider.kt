package unnamed

import android.content.Context
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object AppComponentProvider {
    private lateinit var context: Context
    private val initMutex = Mutex()
    private var serviceJob: Job? = null

    private lateinit var component: AppComponent

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Requires setContext first, since context is lateinit. The mutex makes concurrent callers
     * build it once and start it again after a shutdown; every call returns the API from ComponentHolder.
     */
    suspend fun initComponent(npeApiKey: CmtFgsConfiguration) = initMutex.withLock {
        // Компонент создаётся только один раз
        if (!::component.isInitialized) {
            component = DaggerFgsComponent.builder()
                .context(context)
                .configuration(npeApiKey)
                .build()
            ComponentHolder.setComponent(component)
        }
        if (serviceJob == null) {

            val fgsManager = component.fgsManager()
            fgsManager.createChannel("com.talvario.mobilesdk.fgs", true)

            component.initialize()

            serviceJob = ServiceScope.launch {
                val serviceLauncher = component.serviceLauncher()
                serviceLauncher.start()
            }
        }

        ComponentHolder.getApi()
    }

    suspend fun shutdown() {
        // Shares the init lock, so cancelling the service job cannot interleave with a
        // half-finished initialization.
        initMutex.withLock {
            serviceJob?.cancel()
            serviceJob = null
            DaggerFgsManagerComponent.builder()
                .context(context)
                .build()
                .fgsManager()
                .createChannel("com.talvario.mobilesdk.fgs", false)
        }
    }
}
