/*
 * Holds image data as a string with an optional caption, as an ImageInput.Payload.
 */
package unnamed

class ImagePayload(
    val imageData: String,
    val caption: String?
): ImageInput.Payload
