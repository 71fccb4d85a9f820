package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import unnamed.R.color as ThemeColors

/** Body text: 16sp on a 24sp line. */
@Composable
fun bodyTextStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyles.createFootnoteStyle(color)

/** Body text in the given colour. */
@Composable
fun bodyStyle(color: Color): TextStyle = TextStyles.createFootnoteStyle(color)

/** Titles: semi-bold 24sp. */
@Composable
fun titleTextStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyles.createTitleStyle(color)

/** Titles in the given colour. */
@Composable
fun titleStyle(color: Color): TextStyle = TextStyles.createTitleStyle(color)

/** Captions: 12sp. */
@Composable
fun captionTextStyle(color: Color = colorResource(ThemeColors.textSecondary)): TextStyle = TextStyles.createCaptionStyle(color)

/** A screen's heading: semi-bold 18sp in the headline colour. */
@Composable
fun screenTitleStyle(): TextStyle = TextStyles.createHeadlineStyle()

/** Button labels: medium 12sp. */
@Composable
fun buttonTextStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyles.createButtonStyle(color)
