package unnamed

import com.vallenix.shell.production.R
import javax.inject.Inject

/**
 * The colour a driving score is shown in (the dashboard's score bar): no score, a low, a middle or
 * a high score band.
 */
class UbiScoreMapper @Inject constructor() {
    fun mapScore(score: Int?): Int = when {
        score == null -> R.color.ubi_score_none
        score < LOW_BELOW -> R.color.ubi_score_low
        score < HIGH_FROM -> R.color.ubi_score_medium
        else -> R.color.ubi_score_high
    }

    private companion object {
        const val LOW_BELOW = 70
        const val HIGH_FROM = 85
    }
}
