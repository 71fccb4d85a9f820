package unnamed

import com.common.app.data.remote.dto.national.CallDetailsDto
import com.common.app.data.remote.dto.national.CallStatusDto
import javax.inject.Inject

/** The roadside service's answers as the app's calls: the calls listed under callStatuses. */
class CallStatusMapper @Inject constructor() {
    fun mapActiveCalls(response: CallStatusDto): List<CallData> = response.callStatuses.orEmpty().map(::toCallData)

    fun mapCallStatus(response: CallStatusDto): List<CallData> = response.callStatuses.orEmpty().map(::toCallData)

    private fun toCallData(details: CallDetailsDto) = CallData(details.callId, details.callDate, details.callStatus)
}
