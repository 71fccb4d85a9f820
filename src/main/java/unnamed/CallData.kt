package unnamed

/** One of the member's roadside calls: its id, the day it was made and its status. */
data class CallData(
    val callId: String?,
    val callDate: String?,
    val callStatus: String?
)
