/*
 * Compresses an Android bitmap into an in-memory byte array.
 */
package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class BitmapEncoder {

	/**
	 * Encode a [bitmap] to a [ByteArray].
	 */
	fun encode(bitmap: Bitmap): ByteArray {
		val baos = ByteArrayOutputStream()
		// PNG keeps the alpha channel, while bitmaps without alpha go to JPEG at quality 100.
		bitmap.compress(if (bitmap.hasAlpha()) {
			Bitmap.CompressFormat.PNG
		} else {
			Bitmap.CompressFormat.JPEG
		}, 100, baos)
		return baos.toByteArray()
	}
}
