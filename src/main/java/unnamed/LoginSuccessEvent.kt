package unnamed

/**
 * The home screen's driving-score card: the member's score (null before one is computed) and the
 * colour the score is shown in.
 */
class LoginSuccessEvent(
    private val score: Int?,
    private val scoreMapper: UbiScoreMapper = UbiScoreMapper(),
) : HomeCard {
    fun score(): Int? = score

    fun mappedScore(): Int = scoreMapper.mapScore(score)
}
