package unnamed

/** A load's outcome as the home screen's card states hold it: the loaded value, or the failure. */
sealed class ScanResult2<out T> {
    data class SuccessResult<T>(val value: T) : ScanResult2<T>()
    data class EmptyResult(val error: Throwable?) : ScanResult2<Nothing>()
}
