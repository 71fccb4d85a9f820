package unnamed

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap

internal class AndroidResourceFetcher(
    private val uri: Uri,
    private val fetchContext: RequestOptions,
) : eu2 {
    override suspend fun a(): UtilityBase {
        // Check that the authority (package) of the resource is not null or blank.
        val packageName = uri.authority
            .takeIf { !it.isNullOrBlank() }
            ?: throwInvalidUri(uri)

        // Get the resource id from the URI.
        val resId = uri.pathSegments.lastOrNull()
            ?.toIntOrNull()
            ?: throwInvalidUri(uri)

        val context = fetchContext.context
        // For another package, getResourcesForApplication throws NameNotFoundException if that
        // package is not installed.
        val resources = when (packageName) {
            // Fast-path: Our package.
            context.packageName -> context.resources
            // Get the resources for a different package.
            else -> context.packageManager.getResourcesForApplication(packageName)
        }

        // Resolve the mime type.
        val value = TypedValue()
        // Passing true resolves references, so value.string holds the final file path, such as
        // "res/drawable/icon.xml".
        resources.getValue(resId, value, true)
        val path = value.string
        // The slice starts at the last '/', so "res/drawable/icon.xml" gives "/icon.xml".
        val extension = path.subSequence(path.lastIndexOf('/'), path.length).toString()
        val mimeType = s.j(MimeTypeMap.getSingleton(), extension)

        // Check if the URI points to a drawable or a raw resource.
        val isDrawable = mimeType == "text/xml"
        return if (isDrawable) {
            // Load the URI into a drawable.
            val drawable = when (packageName) {
                // Fast-path: Our package.
                context.packageName -> g.a(context, resId)
                // Slow-path: Use the other package's resources.
                else -> g.d(context, resources, resId)
            }

            // Rasterize vector drawables into bitmaps.
            val isVector = s.t(drawable)
            // Vector drawables are drawn into a bitmap using the request's config, scale and
            // precision, and the result is marked as rasterized.
            val drawableToUse = if (isVector) {
                val bitmap = DrawableToBitmapConverter.convert(
                    drawable = drawable,
                    config = fetchContext.config,
                    scale = fetchContext.scale,
                    precision = fetchContext.precision,
                    allowInexactSize = fetchContext.allowInexactSize,
                )
                BitmapDrawable(context.resources, bitmap)
            } else {
                drawable
            }

            ImageContent(
                image = drawableToUse,
                isRasterized = isVector,
                dataSource = bq1.DISK,
            )
        } else {
            // Open an InputStream for the resource.
            val typedValue = TypedValue()
            // openRawResource fills typedValue, so its density is only valid after this call.
            val source = pz5.d(pz5.k(resources.openRawResource(resId, typedValue)))

            val density = typedValue.density
            val options = ym7(
                packageName,
                resId,
                density,
            )
            ye8(
                SourceFactory.create(source, context, options),
                mimeType,
                bq1.DISK,
            )
        }
    }

    /**
     * The Nothing return type lets this call sit on the right side of ?:.
     */
    fun throwInvalidUri(uri: Uri): Nothing {
        throw IllegalStateException("Invalid android.resource URI: $uri")
    }

    class Factory : eu2.a<Uri> {
        override fun a(
            data: Uri,
            options: RequestOptions,
            imageLoader: it3,
        ): eu2? {
            return createFetcher(data, options, imageLoader)
        }
        fun createFetcher(uri: Uri, options: RequestOptions, imageLoader: it3): eu2? {
            // URIs with any other scheme get null, so this factory only ever creates fetchers for
            // android.resource URIs.
            if (!uri.isAndroidResourceUri()) return null
            return AndroidResourceFetcher(uri, options)
        }

        private fun Uri.isAndroidResourceUri(): Boolean {
            return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
        }
    }

    companion object
}
