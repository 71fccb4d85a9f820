package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.R.color as ThemeColors

// The text styles the one-time PIN request screen names by font and size.

/** Regular 14sp text. */
@Composable
fun AceAlgSans14(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle =
    TextStyle(color = color, fontSize = 14.sp, lineHeight = 20.sp)

/** Semi-bold text, 13sp unless [fontSize] says otherwise. */
@Composable
fun AceAlgSansSb13(color: Color = colorResource(ThemeColors.textPrimary), fontSize: TextUnit = 13.sp): TextStyle =
    TextStyle(color = color, fontSize = fontSize, fontWeight = FontWeight.SemiBold)
