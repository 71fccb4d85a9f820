/*
 * Turns a string into a black-and-white barcode Bitmap. The requested width and height are
 * converted from dp to pixels, ZXing encodes the string into a BitMatrix, and each matrix cell
 * becomes one pixel. Encoding failures are reported with the input attached, and the method then
 * returns null instead of a bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import io.opentelemetry.api.common.Attributes

object BarcodeGenerator {

    fun generate(
        context: Context,
        number: String,
        format: BarcodeFormat,
        width: Int,
        height: Int
    ): Bitmap? {

        // Converts dp to pixels for the current screen and truncates the result, so at density 2.0
        // a width of 100 becomes 200 pixels.
        val w = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            width.toFloat(),
            context.resources.displayMetrics
        ).toInt()

        val h = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            height.toFloat(),
            context.resources.displayMetrics
        ).toInt()

        val bitMatrix = try {
            MultiFormatWriter().encode(
                number,
                format,
                w,
                h,
                null
            )
        } catch (t: IllegalArgumentException) {
            // Both failure types are reported with the input string as the "number" attribute, and
            // the method then returns null rather than throwing.
            ExceptionReporter.reportWithAttributes(
                t,
                Attributes.builder().put("number", number).build()
            )
            return null
        } catch (t: WriterException) {
            ExceptionReporter.reportWithAttributes(
                t,
                Attributes.builder().put("number", number).build()
            )
            return null
        }

        val barcodeWidth = bitMatrix.width
        val barcodeHeight = bitMatrix.height
        val pixels = IntArray(barcodeWidth * barcodeHeight)

        for (y in 0 until barcodeHeight) {
            val offset = y * barcodeWidth
            for (x in 0 until barcodeWidth) {
                pixels[offset + x] =
                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        // The bitmap takes its size from the matrix, not from w and h. setPixels reads the
        // row-major array with stride barcodeWidth, which matches the index y * barcodeWidth + x
        // used above.
        return Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, barcodeWidth, 0, 0, barcodeWidth, barcodeHeight)
        }
    }
}
