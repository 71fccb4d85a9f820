package unnamed

import com.common.app.data.remote.dto.CardDto
import com.vallenix.shell.production.R
import javax.inject.Inject

/**
 * The colour a driving score is shown in (the dashboard's score bar): no score, a low, a middle or
 * a high score band; the home cards' driving-score card from the score its content carries.
 */
class UbiScoreMapper @Inject constructor() {
    fun mapScore(score: Int?): Int = when {
        score == null -> R.color.ubi_score_none
        score < LOW_BELOW -> R.color.ubi_score_low
        score < HIGH_FROM -> R.color.ubi_score_medium
        else -> R.color.ubi_score_high
    }

    /** The score a home card's content carries; null for a card without content values. */
    fun getScore(card: CardDto): Int? = card.content?.values?.driverScore

    fun mapDriverScore(card: CardDto): LoginSuccessEvent = LoginSuccessEvent(getScore(card), this)

    private companion object {
        const val LOW_BELOW = 70
        const val HIGH_FROM = 85
    }
}
