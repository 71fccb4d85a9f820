package unnamed

import com.testfairy.TestFairy
import javax.inject.Inject

/** Reports test sessions under the member's id. */
class SetTestFairyUserIdUseCase @Inject constructor() {
    fun setUserId(id: String?) {
        TestFairy.setUserId(id)
    }
}
