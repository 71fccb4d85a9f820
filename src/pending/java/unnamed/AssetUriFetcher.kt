/*
 * Loads image data from the app's bundled assets. The Factory builds a fetcher only when
 * ViewportUtils.isAssetUri accepts the Uri. fetch then opens that asset, wraps it as a buffered
 * image source, and reports it as coming from disk.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import kotlin.collections.drop
import kotlin.collections.joinToString

/**
 * A [DataFetcher] that reads an asset uri from the app's assets.
 */
class AssetUriFetcher(
    val uri: Uri,
    val options: RequestOptions
) : DataFetcher {

    override suspend fun fetch(): SourceFetchResult {
        // The first path segment is dropped and the rest joined with slashes, so segments [x,
        // images, a.png] give the asset path images/a.png. That same path also drives the
        // mime-type lookup below.
        val assetFilePath = uri.pathSegments.drop(1).joinToString("/")
        val source = Streams.source(options.context.assets.open(assetFilePath))
        return SourceFetchResult(
            source = ImageSourceFactory.create(Streams.buffer(source), options.context, SensorEngineRegistry(assetFilePath)),
            mimeType = ViewportUtils.mimeTypeForPath(MimeTypeMap.getSingleton(), assetFilePath),
            dataSource = DataOrigin.DISK
        )
    }

    class Factory : DataFetcher.Factory {

        override fun create(data: Any, options: RequestOptions, imageLoader: ImageLoader): DataFetcher? {
            return createIfAssetUri(data as Uri, options, imageLoader)
        }

        fun createIfAssetUri(
            data: Uri,
            options: RequestOptions,
            imageLoader: ImageLoader
        ): DataFetcher? {
            // Returning null tells the caller that this factory does not handle the uri, so
            // another factory can be tried.
            if (!ViewportUtils.isAssetUri(data)) return null
            return AssetUriFetcher(data, options)
        }
    }
}
