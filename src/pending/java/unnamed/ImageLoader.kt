package unnamed

import android.content.Context
import kotlin.Lazy
import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * The interface for an image loader.
 *
 * To create a new image loader, use the [ImageLoader.Builder] class.
 *
 * To execute a request, use the suspending [execute] function.
 */
interface ImageLoader {

    /**
     * Builder for [ImageLoader] instances.
     * @param context A context. This will be converted to an application context.
     */
    class Builder(context: Context) {
        /**
         * Only the application context is kept, so the loader never holds on to an Activity.
         */
        private val appContext: Context = context.applicationContext

        private var defaults: ImageOptions = ImageDefaults.create()

        // Lazy components.
        private var memoryCacheLazy: Lazy<BitmapCache2>? = null
        private var diskCacheLazy: Lazy<DiskCache>? = null
        private var callFactoryLazy: Lazy<Call.Factory>? = null
        private var fileSystemConfig: FileSystemConfig? = null
        private var components: ComponentRegistry? = null
        private var options: PerformanceSettings = PerformanceSettings()

        /**
         * Every component left unset falls back to a default. The caches and the call factory stay
         * lazy, so none of them is created until first use.
         */
        fun build(): ImageLoader {
            return RealImageLoader(
                appContext,
                defaults,
                memoryCacheLazy ?: lazy { BitmapCache2.Builder(appContext).build() },
                diskCacheLazy ?: lazy { DiskCacheFactory.create(appContext) },
                callFactoryLazy ?: lazy(OkHttpClientFactory),
                fileSystemConfig ?: FileSystemConfig.Default,
                components ?: ComponentRegistry(),
                options
            )
        }

        /**
         * Used as the lazy initializer, so an OkHttpClient is constructed only when the call
         * factory is first needed.
         */
        private object OkHttpClientFactory : () -> OkHttpClient {
            override fun invoke() = OkHttpClient()
        }
    }

    /** Get the default image request options. */
    val defaults: ImageOptions

    /** Get the components used by this image loader. */
    val components: ComponentRegistry

    /** Get this image loader's [BitmapCache2]. */
    val memoryCache: BitmapCache2?

    /**
     * Execute the [request] and suspend until it is complete.
     */
    suspend fun execute(request: ImageRequest): Any
}
