/*
 * Builds Compose TextStyles for the app's text roles. Most factories set colour, weight, alignment
 * and line height on a TextStyle, then merge one of the paragraph helpers. Each helper is a
 * SpanStyle that adds only a font size (10 to 28sp) and the default family, so the size comes from
 * the helper. The rest set the size inline or call another factory with fixed arguments. Colour
 * defaults are read from resources when the argument is left out, so every factory must run inside
 * composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import unnamed.R.color as ThemeColors

/**
 * Composable text style factories (source form of the compiler-lowered TextStyles.java, which
 * stays aside in src/pending). Defaults are theme colours read from resources.
 */
object TextStyles {

    /**
     * Bold 21sp by default; an unspecified line height leaves spacing to the font.
     */
    @Composable
    fun createBodyStyle(color: Color = colorResource(ThemeColors.textPrimary), fontWeight: FontWeight = FontWeight.Bold, lineHeight: TextUnit = TextUnit.Unspecified): TextStyle = TextStyle(color = color, fontSize = 21.sp, fontWeight = fontWeight, fontFamily = FontFamily.Default, lineHeight = lineHeight)

    /** The hint colour at the regular weight, with the compact paragraph. */
    @Composable
    fun createHintStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Normal).merge(createCompactParagraph())

    /**
     * Secondary text at 12sp; line height stays unset unless given.
     */
    @Composable
    fun createCaptionStyle(color: Color = colorResource(ThemeColors.textSecondary), lineHeight: TextUnit = TextUnit.Unspecified): TextStyle = TextStyle(color = color, lineHeight = lineHeight).merge(createCompactParagraph())

    /**
     * Semi-bold 14sp on a 16sp line, start-aligned unless told otherwise; the label and name
     * shortcuts use it.
     */
    @Composable
    fun createLabelStyle(color: Color = colorResource(ThemeColors.textTertiary), textAlign: TextAlign = TextAlign.Start, lineHeight: TextUnit = 16.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.SemiBold, textAlign = textAlign, lineHeight = lineHeight).merge(createRelaxedParagraph())

    /**
     * Semi-bold 16sp on a 24sp line.
     */
    @Composable
    fun createSubtitleStyle(color: Color = colorResource(ThemeColors.textTertiary), lineHeight: TextUnit = 24.sp, textAlign: TextAlign = TextAlign.Start): TextStyle = TextStyle(color = color, fontWeight = FontWeight.SemiBold, textAlign = textAlign, lineHeight = lineHeight).merge(createSpacedParagraph())

    /**
     * Takes no colour: always semi-bold 18sp in the headline colour resource.
     */
    @Composable
    fun createHeadlineStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.headlineColor), fontWeight = FontWeight.SemiBold).merge(createCaptionParagraph())

    /**
     * Semi-bold 24sp with no line height set; titleStyle and TitleBlock use it.
     */
    @Composable
    fun createTitleStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.SemiBold).merge(createWideParagraph())

    /**
     * Every size field is set inline: semi-bold 32sp, white unless a colour is given, so no
     * resource is read by default.
     */
    @Composable
    fun createOverlineStyle(color: Color = Color.White, textAlign: TextAlign = TextAlign.Start): TextStyle = TextStyle(color = color, fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default, textAlign = textAlign)

    /**
     * Medium 12sp in the hint colour; linkStyle underlines it.
     */
    @Composable
    fun createButtonStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium).merge(createCompactParagraph())

    /**
     * Medium 14sp on a 16sp line in the inverse text colour.
     */
    @Composable
    fun createSubheadStyle(color: Color = colorResource(ThemeColors.textInverse), lineHeight: TextUnit = 16.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium, lineHeight = lineHeight).merge(createRelaxedParagraph())

    /**
     * Medium 16sp on a 24sp line; the value and coloured text shortcuts build on it.
     */
    @Composable
    fun createMediumBodyStyle(color: Color = colorResource(ThemeColors.textPrimary), lineHeight: TextUnit = 24.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium, lineHeight = lineHeight).merge(createSpacedParagraph())

    /**
     * Medium 18sp on a 20sp line; the filled and tooltip styles reuse it.
     */
    @Composable
    fun createEmphasisStyle(color: Color = colorResource(ThemeColors.emphasisText), lineHeight: TextUnit = 20.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium, lineHeight = lineHeight).merge(createCaptionParagraph())

    /**
     * Medium 20sp on a 30sp line.
     */
    @Composable
    fun createLargeDisplayStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium, lineHeight = 30.sp).merge(createNarrowParagraph())

    /**
     * Medium 28sp on a 40sp line in the title colour.
     */
    @Composable
    fun createSmallDisplayStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Medium, lineHeight = 40.sp).merge(createIndentParagraph())

    /**
     * White 10sp at the default weight.
     */
    @Composable
    fun createInverseStyle(color: Color = Color.White): TextStyle = TextStyle(color = color).merge(createTightParagraph())

    /**
     * 12sp at the default weight, with caller-chosen alignment and line height.
     */
    @Composable
    fun createTintedStyle(color: Color = colorResource(ThemeColors.textPrimary), textAlign: TextAlign = TextAlign.Start, lineHeight: TextUnit = TextUnit.Unspecified): TextStyle = TextStyle(color = color, textAlign = textAlign, lineHeight = lineHeight).merge(createCompactParagraph())

    /**
     * 14sp on a 16sp line at the default weight, in the inverse colour.
     */
    @Composable
    fun createAccentStyle(color: Color = colorResource(ThemeColors.textInverse), textAlign: TextAlign = TextAlign.Start, lineHeight: TextUnit = 16.sp): TextStyle = TextStyle(color = color, textAlign = textAlign, lineHeight = lineHeight).merge(createRelaxedParagraph())

    /**
     * 16sp on a 24sp line; the body shortcuts and bodyStyle route here.
     */
    @Composable
    fun createFootnoteStyle(color: Color = colorResource(ThemeColors.footnoteText), lineHeight: TextUnit = 24.sp, textAlign: TextAlign = TextAlign.Start): TextStyle = TextStyle(color = color, textAlign = textAlign, lineHeight = lineHeight).merge(createSpacedParagraph())

    /**
     * 18sp on a 24sp line in the emphasis colour.
     */
    @Composable
    fun createLightStyle(color: Color = colorResource(ThemeColors.emphasisText), lineHeight: TextUnit = 24.sp): TextStyle = TextStyle(color = color, lineHeight = lineHeight).merge(createCaptionParagraph())

    /**
     * Normal-weight 20sp in the title colour, no line height.
     */
    @Composable
    fun createPlainStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Normal).merge(createNarrowParagraph())

    /**
     * 34sp with no weight set, so the normal weight applies.
     */
    @Composable
    fun createDefaultEmphasisStyle(color: Color = colorResource(ThemeColors.emphasisText)): TextStyle = TextStyle(color = color, fontSize = 34.sp, fontFamily = FontFamily.Default)

    /**
     * The emphasis style in the fill colour: medium 18sp on a 20sp line.
     */
    @Composable
    fun createFilledStyle(color: Color = colorResource(ThemeColors.fillText)): TextStyle = createEmphasisStyle(color)


    /**
     * The accent style in the primary text colour, with its 16sp line raised to 24sp around 14sp
     * text.
     */
    @Composable
    fun createAppBarStyle(): TextStyle = createAccentStyle(colorResource(ThemeColors.textPrimary), lineHeight = 24.sp)

    /**
     * 10sp, for the inverse and field styles.
     */
    @Composable
    fun createTightParagraph(): SpanStyle = SpanStyle(fontSize = 10.sp, fontFamily = FontFamily.Default)


    /**
     * 12sp, for the caption, hint, button, tinted and badge styles.
     */
    @Composable
    fun createCompactParagraph(): SpanStyle = SpanStyle(fontSize = 12.sp, fontFamily = FontFamily.Default)


    /**
     * 14sp, for the label, subhead, accent and outline styles.
     */
    @Composable
    fun createRelaxedParagraph(): SpanStyle = SpanStyle(fontSize = 14.sp, fontFamily = FontFamily.Default)


    /**
     * 16sp, for the subtitle, medium body, footnote and emphasis body styles.
     */
    @Composable
    fun createSpacedParagraph(): SpanStyle = SpanStyle(fontSize = 16.sp, fontFamily = FontFamily.Default)


    /**
     * The emphasis style's defaults plus a shadow in the shadow colour with a 2px blur; the merge
     * keeps size, weight and line height.
     */
    @Composable
    fun createSmallEmphasisStyle(): TextStyle = createEmphasisStyle().merge(SpanStyle(shadow = Shadow(color = colorResource(ThemeColors.shadowColor), blurRadius = 2f)))


    /**
     * 18sp, for the headline, heading, emphasis, light and large body styles.
     */
    @Composable
    fun createCaptionParagraph(): SpanStyle = SpanStyle(fontSize = 18.sp, fontFamily = FontFamily.Default)

    /**
     * Light 20sp on a 30sp line in the hint colour.
     */
    @Composable
    fun createMutedStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Light, lineHeight = 30.sp).merge(createNarrowParagraph())


    /**
     * 20sp, for the large display, plain, muted, card and headline styles.
     */
    @Composable
    fun createNarrowParagraph(): SpanStyle = SpanStyle(fontSize = 20.sp, fontFamily = FontFamily.Default)

    /**
     * Light 28sp on a 40sp line in the title colour; only the weight differs from the small
     * display style.
     */
    @Composable
    fun createItalicStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Light, lineHeight = 40.sp).merge(createIndentParagraph())


    /**
     * 24sp, for the title and chip styles.
     */
    @Composable
    fun createWideParagraph(): SpanStyle = SpanStyle(fontSize = 24.sp, fontFamily = FontFamily.Default)

    /**
     * Bold 16sp on an 18sp line; the secondary and tertiary styles below differ only in weight.
     */
    @Composable
    fun createHeroStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 18.sp)


    /**
     * 26sp, for the tag style.
     */
    @Composable
    fun createLooseParagraph(): SpanStyle = SpanStyle(fontSize = 26.sp, fontFamily = FontFamily.Default)


    /**
     * Medium 16sp on an 18sp line.
     */
    @Composable
    fun createSecondaryStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default, lineHeight = 18.sp)


    /**
     * 28sp, for the small display and italic styles.
     */
    @Composable
    fun createIndentParagraph(): SpanStyle = SpanStyle(fontSize = 28.sp, fontFamily = FontFamily.Default)


    /**
     * Normal 16sp on an 18sp line; inputTextStyle copies in its own colour.
     */
    @Composable
    fun createTertiaryStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default, lineHeight = 18.sp)

    /**
     * Bold 14sp on a 16sp line; the colour has no default and must be passed.
     */
    @Composable
    fun createAccentHeadStyle(color: Color): TextStyle = TextStyle(color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 16.sp)

    /**
     * Normal 14sp on a 16sp line in the navigation text colour.
     */
    @Composable
    fun createNavStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.navText), fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default, lineHeight = 16.sp)


    /**
     * The nav style with a 22sp line.
     */
    @Composable
    fun createNavLabelStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.navText), fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default, lineHeight = 22.sp)

    /**
     * Bold 10sp, white by default.
     */
    @Composable
    fun createFieldStyle(color: Color = Color.White): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold).merge(createTightParagraph())


    /**
     * Bold 12sp in the primary text colour.
     */
    @Composable
    fun createBadgeStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold).merge(createCompactParagraph())

    /**
     * Bold 14sp on a 16sp line in the inverse colour.
     */
    @Composable
    fun createOutlineStyle(color: Color = colorResource(ThemeColors.textInverse), lineHeight: TextUnit = 16.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold, lineHeight = lineHeight).merge(createRelaxedParagraph())

    /**
     * Bold 16sp on a 24sp line in the emphasis colour.
     */
    @Composable
    fun createEmphasisBodyStyle(color: Color = colorResource(ThemeColors.emphasisText), lineHeight: TextUnit = 24.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold, lineHeight = lineHeight).merge(createSpacedParagraph())

    /**
     * Bold 18sp on a 24sp line.
     */
    @Composable
    fun createLargeBodyStyle(color: Color = colorResource(ThemeColors.textPrimary), lineHeight: TextUnit = 24.sp): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold, lineHeight = lineHeight).merge(createCaptionParagraph())


    /**
     * Bold 20sp on a 30sp line in the hint colour.
     */
    @Composable
    fun createCardStyle(color: Color = colorResource(ThemeColors.textHint)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold, lineHeight = 30.sp).merge(createNarrowParagraph())

    /**
     * Bold 24sp, no line height.
     */
    @Composable
    fun createChipStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold).merge(createWideParagraph())


    /**
     * Bold 26sp, no line height.
     */
    @Composable
    fun createTagStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyle(color = color, fontWeight = FontWeight.Bold).merge(createLooseParagraph())

    /**
     * Bold 32sp in the secondary text colour, with caller alignment.
     */
    @Composable
    fun createBannerStyle(color: Color = colorResource(ThemeColors.textSecondary), textAlign: TextAlign = TextAlign.Start): TextStyle = TextStyle(color = color, fontSize = 32.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, textAlign = textAlign)

    /**
     * Bold 36sp, set inline.
     */
    @Composable
    fun createFootingStyle(color: Color = colorResource(ThemeColors.textPrimary)): TextStyle = TextStyle(color = color, fontSize = 36.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)

    /**
     * The emphasis style in the hint colour; passing 20sp repeats its default line height.
     */
    @Composable
    fun createTooltipStyle(): TextStyle = createEmphasisStyle(colorResource(ThemeColors.textHint), 20.sp)

    /**
     * Medium body with its 24sp line cut to 21sp around 16sp text.
     */
    @Composable
    fun createSupportingStyle(): TextStyle = createMediumBodyStyle(colorResource(ThemeColors.textPrimary), 21.sp)

    /**
     * A subhead in the on-surface colour, with its line raised from 16sp to 24sp around 14sp text.
     */
    @Composable
    fun createDividerStyle(): TextStyle = createSubheadStyle(colorResource(ThemeColors.onSurfaceText), 24.sp)

    /**
     * The same 14sp-on-24sp subhead as the divider style, in the emphasis colour.
     */
    @Composable
    fun createMenuStyle(): TextStyle = createSubheadStyle(colorResource(ThemeColors.emphasisText), 24.sp)

    /**
     * Bold 36sp on a 40sp line in the caller's colour.
     */
    @Composable
    fun createToolbarStyle(color: Color): TextStyle = TextStyle(color = color, fontSize = 36.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 40.sp)

    /**
     * Bold 20sp on a 24sp line.
     */
    @Composable
    fun createDialogStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.textPrimary), fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 24.sp)

    /**
     * Medium 24sp on a 36sp line.
     */
    @Composable
    fun createListItemStyle(): TextStyle = TextStyle(color = colorResource(ThemeColors.textPrimary), fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default, lineHeight = 36.sp)

    /** Titles: semi-bold 24sp. */
    @Composable
    fun titleStyle(color: Color = colorResource(ThemeColors.titleColor)): TextStyle = createTitleStyle(color)

    /** Section headings: semi-bold 18sp in the headline colour. */
    @Composable
    fun headingStyle(color: Color = colorResource(ThemeColors.headlineColor)): TextStyle =
        TextStyle(color = color, fontWeight = FontWeight.SemiBold).merge(createCaptionParagraph())

    /** A screen's headline: semi-bold 20sp. */
    @Composable
    fun headlineStyle(color: Color = colorResource(ThemeColors.headlineColor)): TextStyle =
        TextStyle(color = color, fontWeight = FontWeight.SemiBold).merge(createNarrowParagraph())

    /** Labels: semi-bold 14sp. */
    @Composable
    fun labelStyle(color: Color = colorResource(ThemeColors.textTertiary)): TextStyle = createLabelStyle(color)

    /** Body text: 16sp on a 24sp line. */
    @Composable
    fun bodyStyle(color: Color = colorResource(ThemeColors.textPrimary), lineHeight: TextUnit = 24.sp): TextStyle =
        createFootnoteStyle(color, lineHeight)
}
