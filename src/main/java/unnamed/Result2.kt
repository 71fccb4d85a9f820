package unnamed

// Either a successful value or an error
sealed class Result2 {

    /**
     * value is nullable, so Success(null) is still a success.
     */
    data class Success(val value: Any?) : Result2()

    data class Error(
        val throwable: Throwable?,
        val message: String? = null
    ) : Result2()

    companion object {
        const val LOAD_NOT_SET = 0
    }
}
