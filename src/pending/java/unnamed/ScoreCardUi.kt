/*
 * Draws a score gauge on a 128dp canvas and wraps it in a card. ScoreCardContent turns the card's
 * score into an arc colour, a centred label and an indicator position on the arc, then hands these
 * to small DrawScope helpers that paint back to front. ScoreCard places that gauge under a title,
 * picks either a notice or an icon callout from the card's status and score, and ends with a
 * divider and a full-width button that passes the card to onClick.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun ScoreCardContent(card: LoginSuccessEvent) {
    // The gauge arc starts at 30° and sweeps 240° counterclockwise.
    val gaugeSweepAngle = -(2 * 30f + 180f)

    val primaryColor = colorResource(card.score())
    val scoreTextStyle = TextStyles.createHeroStyle(primaryColor)
    val trackColor = colorResource(ColorTokens.dialTrack)
    val textMeasurer = rememberTextMeasurer()

    // Keyed on primaryColor so the tint filter is rebuilt only when the score's colour changes.
    val dialIndicatorColorFilter = remember(primaryColor) { ColorFilter.tint(primaryColor) }
    val score = card.scoreValue()
    // The indicator moves along the arc in proportion to the score (0-100).
    val angle = gaugeSweepAngle + 30f + (score ?: 0) * abs(gaugeSweepAngle) / 100
    val angleRad = Math.toRadians(angle.toDouble())
    // Radius and x/y are in dp and relative to the canvas centre; since canvas y grows downward,
    // angle -90 yields (0, -52), the top of the dial. At 52dp the indicator sits between the 43dp
    // ring and the arc at the canvas edge.
    val radius = 52.0
    val x = radius * cos(angleRad)
    val y = radius * sin(angleRad)
    // The indicator bitmap is loaded only for a known score; if loading returns null, the
    // indicator is simply not drawn.
    val img = if (score != null) {
        DrawableBitmaps.load(LocalContext.current, DrawableIds.dial, angle)?.asImageBitmap()
    } else {
        null
    }
    val scoreTextValue = score?.toString() ?: stringResource(ScoreStrings.unknownScore)
    // The track disc is drawn at 43dp and the coloured outline at 40dp, so a 3dp band of track
    // colour shows outside the outline.
    val dialRadius = 40
    Canvas(modifier = Modifier.size(128.dp)) {
        // Drawing order matters: each step paints over the previous one, so the label and
        // indicator must come after the filled disc.
        drawDialBackground(primaryColor, 30f, gaugeSweepAngle)
        drawDialRing(trackColor, dialRadius + 3)
        drawDialTicks(primaryColor, dialRadius)
        drawScoreText(scoreTextValue, textMeasurer, scoreTextStyle)
        if (img != null) {
            drawDialIndicator(img, x, y, dialIndicatorColorFilter)
        }
    }
}

private fun DrawScope.drawDialBackground(
    indicatorColor: Color,
    gaugeStartAngleDeg: Float,
    gaugeSweepAngleDeg: Float
) {
    // With no topLeft or size, the arc spans the whole drawing area, so on the 128dp canvas its
    // radius is about 64dp.
    drawArc(
        color = indicatorColor,
        startAngle = gaugeStartAngleDeg,
        sweepAngle = gaugeSweepAngleDeg,
        useCenter = false,
        style = Stroke(width = 7.dp.toPx(), cap = StrokeCap.Round)
    )
}

private fun DrawScope.drawDialRing(
    trackColor: Color,
    radius: Int
) {
    // No style is given, so this is a filled disc that the label and outline are drawn on top of.
    drawCircle(
        color = trackColor,
        radius = radius.dp.toPx()
    )
}

private fun DrawScope.drawDialTicks(
    indicatorColor: Color,
    radius: Int
) {
    drawCircle(
        color = indicatorColor,
        radius = radius.dp.toPx(),
        style = Stroke(width = 2.dp.toPx())
    )
}

private fun DrawScope.drawScoreText(
    scoreText: String,
    textMeasurer: TextMeasurer,
    scoreTextStyle: TextStyle
) {
    // Subtracting half the measured width and height from the centre centres the text both ways;
    // the halves use integer division.
    val layout = textMeasurer.measure(text = scoreText, style = scoreTextStyle)
    val tw = layout.size.width
    val th = layout.size.height
    drawText(
        textLayoutResult = layout,
        topLeft = Offset(
            x = center.x - tw / 2,
            y = center.y - th / 2
        )
    )
}

private fun DrawScope.drawDialIndicator(
    dialBitmap: ImageBitmap,
    dialOffsetX: Double,
    dialOffsetY: Double,
    dialIndicatorColorFilter: ColorFilter
) {
    // Offsets are relative to the center of the canvas.
    translate(center.x, center.y) {
        // The dp offset is converted to pixels, while the bitmap size is already in pixels, so
        // subtracting half of it centres the image on the computed point.
        val left = dialOffsetX.toFloat().dp.toPx() - dialBitmap.width / 2
        val top = dialOffsetY.toFloat().dp.toPx() - dialBitmap.height / 2
        val paint = Paint()
        paint.colorFilter = dialIndicatorColorFilter
        drawContext.canvas.drawImage(dialBitmap, Offset(left, top), paint)
    }
}

/**
 * Card composable that shows the gauge and, depending on status and score, either a notice or an
 * icon callout, then a call-to-action button.
 */
@Composable
fun ScoreCard(
    card: LoginSuccessEvent,
    modifier: Modifier = Modifier,
    onClick: (LoginSuccessEvent) -> Unit
) {
    AceCard(modifier.fillMaxWidth()) {
        Text(
            text = stringResource(ScoreStrings.title),
            modifier = Modifier.padding(16.dp),
            style = TextStyles.createTitleStyle(colorResource(ColorTokens.textPrimary))
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            ScoreCardContent(card = card)
        }
        // A Negative status shows only the message as a notice, and nothing at all when the
        // message is null.
        if (card.status() == ScoreStatus.Negative) {
            val message = card.message()
            if (message != null) {
                ScoreNotice(message, Modifier.padding(horizontal = 16.dp))
            }
        } else {
            val calloutModifier = Modifier.padding(horizontal = 16.dp)
            val icon = if (card.scoreValue() == null) {
                painterResource(DrawableIds.noScore)
            } else {
                painterResource(IconIds.score)
            }
            // The icon is tinted only when a score exists and no status is set.
            val iconColorFilter = if (card.scoreValue() == null || card.status() != null) {
                null
            } else {
                ColorFilter.tint(colorResource(ColorTokens.iconTint))
            }
            // A missing score takes priority over status when choosing the callout colour.
            val calloutColor = colorResource(
                if (card.scoreValue() == null) {
                    ColorTokens.calloutNoScore
                } else if (card.status() == null) {
                    ColorTokens.calloutDefault
                } else {
                    ColorTokens.calloutStatus
                }
            )
            IconCallout(
                {
                    // --- Textos inferiores (opcionales) ---
                    Column {
                        // An empty subtitle is treated as absent, so no blank line is shown.
                        val subtitle = card.subtitle()?.takeIf { it.isNotEmpty() }
                        if (subtitle != null) {
                            Text(
                                text = stringResource(ScoreStrings.subtitle, subtitle),
                                style = TextStyles.createBodyStyle(
                                    colorResource(
                                        if (card.status() == null) ColorTokens.textPrimary else ColorTokens.textHighlight
                                    )
                                )
                            )
                        }
                        val footer = card.message()
                        if (footer != null) {
                            Text(
                                text = footer,
                                modifier = Modifier.padding(top = 4.dp),
                                style = TextStyles.createCaptionStyle(colorResource(ColorTokens.textPrimary))
                            )
                        }
                    }
                },
                calloutModifier,
                icon,
                iconColorFilter,
                calloutColor
            )
        }
        CardDivider(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 8.dp)
        )
        // The button passes the whole card back to onClick; the test tag lets UI tests find it.
        Button(
            onClick = { onClick.invoke(card) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .testTag("score_cta"),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            Text(text = stringResource(ScoreStrings.cta))
        }
        Spacer(Modifier.height(16.dp))
    }
}
