/*
 * Builds Compose text styles, each as an iy8 created with new, and most pass it through O with a
 * df8 from one of the paragraph helpers near the end of the class. Every factory opens with
 * composer.V under its own integer key, distinct across all factories here, and calls composer.P
 * just before returning. Any helper or factory it calls in between runs its own V/P pair nested
 * inside. Theme colors are resolved through g01.a with the caller's Composer, so every factory
 * takes one. Optional parameters follow the defaults bitmask rule in the class comment, and
 * several factories only delegate to another factory with fixed arguments and a chosen mask.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

/**
 * Composable text style factories. Each set bit in {@code defaults} replaces the matching
 * parameter (first parameter = bit 1) with its default value.
 */
public abstract class TextStyles {

    /**
     * Bits 1, 2 and 4 of defaults select the theme textPrimary color, l33.e.b() and qy8.b.a() in
     * place of the color, fontWeight and lineHeight arguments. Example: defaults = 5 keeps the
     * passed fontWeight but replaces color and lineHeight, and the two passed values are never
     * read. Size ry8.f(21) and family t23.b.b() are set directly, and no paragraph helper is used.
     */
    public static final iy8 createBodyStyle(long color, l33 fontWeight, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-1567192454);
        // The g01.a lookup runs only when bit 1 is set, because the ternary evaluates just the
        // chosen branch. A caller-supplied color therefore never causes a theme lookup.
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        l33 resolvedWeight = (defaults & 2) != 0 ? l33.e.b() : fontWeight;
        long resolvedLineHeight = (defaults & 4) != 0 ? qy8.b.a() : lineHeight;
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(21);
        // The constructor is positional. Color goes first, the fontSize value second, weight third
        // and family sixth; the factories below put alignment sixteenth and line height
        // eighteenth. Filling a different position means checking it against a call here that
        // already sets it.
        iy8 style = new iy8(resolvedColor, fontSize, resolvedWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646104, null);
        // P comes after the style is complete and before the return, closing the V at the top. Any
        // new early return would have to call P as well to keep the pair balanced.
        composer.P();
        return style;
    }

    /**
     * Bit 1 picks the textSecondary theme color and bit 2 picks qy8.b.a() for line height. Size
     * and family are not set on the iy8 itself; they come from createCompactParagraph (ry8.f(12),
     * t23.b.b()) given to O.
     */
    public static final iy8 createCaptionStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-210766289);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textSecondary, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? qy8.b.a() : lineHeight;
        // createCompactParagraph runs between this method's V and P, so its own V/P pair nests
        // inside this one. Moving the call after P would break that nesting.
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646142, null).O(createCompactParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Three optional values: bit 1 gives the textTertiary color, bit 2 gives wt8.b.f() alignment
     * and bit 4 gives ry8.f(16) line height. Weight is always l33.e.c(), and size comes from
     * createRelaxedParagraph (14). Example: defaults = 6 keeps the caller's color but defaults
     * both alignment and line height.
     */
    public static final iy8 createLabelStyle(long color, int textAlign, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-1570291719);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textTertiary, composer, 0) : color;
        int resolvedAlign = (defaults & 2) != 0 ? wt8.b.f() : textAlign;
        long resolvedLineHeight = (defaults & 4) != 0 ? ry8.f(16) : lineHeight;
        l33 fontWeight = l33.e.c();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16613370, null).O(createRelaxedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * The parameter order is lineHeight before textAlign. So bit 2 here is line height (default
     * ry8.f(24)) and bit 4 is alignment, the reverse of createLabelStyle. Size comes from
     * createSpacedParagraph (16).
     */
    public static final iy8 createSubtitleStyle(long color, long lineHeight, int textAlign, Composer composer, int changed, int defaults) {
        composer.V(-1051890081);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textTertiary, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        int resolvedAlign = (defaults & 4) != 0 ? wt8.b.f() : textAlign;
        l33 fontWeight = l33.e.c();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16613370, null).O(createSpacedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Takes no color or mask. Color is always the headlineColor theme value and weight is
     * l33.e.c(). The line-height position is left at 0L, and size and family come from
     * createCaptionParagraph (18).
     */
    public static final iy8 createHeadlineStyle(Composer composer, int changed) {
        composer.V(255978659);
        l33 fontWeight = l33.e.c();
        long resolvedColor = g01.a(ThemeColors.headlineColor, composer, 0);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createCaptionParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Only color is optional (bit 1 → titleColor). Weight is l33.e.c(), and size comes from
     * createWideParagraph (24).
     */
    public static final iy8 createTitleStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(1476703277);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.titleColor, composer, 0) : color;
        l33 fontWeight = l33.e.c();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createWideParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * The default color is Color.a.i() rather than a theme value, so no g01.a call happens on
     * either branch. Size ry8.f(32) and family are set directly, with alignment from bit 2 and no
     * line height.
     */
    public static final iy8 createOverlineStyle(long color, int textAlign, Composer composer, int changed, int defaults) {
        composer.V(319364030);
        long resolvedColor = (defaults & 1) != 0 ? Color.a.i() : color;
        int resolvedAlign = (defaults & 2) != 0 ? wt8.b.f() : textAlign;
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.c();
        long fontSize = ry8.f(32);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, 0L, null, null, null, 0, 0, null, 16744408, null);
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives the textHint color. Weight is l33.e.d(), and size comes from
     * createCompactParagraph (12).
     */
    public static final iy8 createButtonStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1254437125);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textHint, composer, 0) : color;
        l33 fontWeight = l33.e.d();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createCompactParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textInverse and bit 2 gives line height ry8.f(16), with weight l33.e.d() and
     * size 14 from createRelaxedParagraph. createDividerStyle and createMenuStyle call this with
     * mask 0, so their own colors and 24 line height always apply.
     */
    public static final iy8 createSubheadStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-1600373026);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textInverse, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(16) : lineHeight;
        l33 fontWeight = l33.e.d();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createRelaxedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary and bit 2 gives line height ry8.f(24), with weight l33.e.d() and
     * size 16 from createSpacedParagraph. createSupportingStyle passes 21 with mask 0 to override
     * the 24.
     */
    public static final iy8 createMediumBodyStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(736019484);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        l33 fontWeight = l33.e.d();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createSpacedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives emphasisText and bit 2 gives ry8.f(20), with weight l33.e.d() and size 18 from
     * createCaptionParagraph. createFilledStyle, createSmallEmphasisStyle and createTooltipStyle
     * all build on this method. Changing a default here changes those three as well.
     */
    public static final iy8 createEmphasisStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-1222555302);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.emphasisText, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(20) : lineHeight;
        l33 fontWeight = l33.e.d();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createCaptionParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Only color is optional (bit 1 → textPrimary). Line height is fixed at ry8.f(30), weight is
     * l33.e.d(), and size 20 comes from createNarrowParagraph.
     */
    public static final iy8 createLargeDisplayStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-861985896);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        l33 fontWeight = l33.e.d();
        long lineHeight = ry8.f(30);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646138, null).O(createNarrowParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives titleColor. Line height is fixed at ry8.f(40) and size 28 comes from
     * createIndentParagraph. It matches createItalicStyle except for weight: l33.e.d() here,
     * l33.e.a() there.
     */
    public static final iy8 createSmallDisplayStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-753723488);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.titleColor, composer, 0) : color;
        l33 fontWeight = l33.e.d();
        long lineHeight = ry8.f(40);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646138, null).O(createIndentParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Only color is placed on the iy8, defaulting to Color.a.i() under bit 1. Size 10 and family
     * come from createTightParagraph.
     */
    public static final iy8 createInverseStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(937426923);
        long resolvedColor = (defaults & 1) != 0 ? Color.a.i() : color;
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null).O(createTightParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * No weight is set. Bits 1, 2 and 4 default color to textPrimary, alignment to wt8.b.f() and
     * line height to qy8.b.a(). Size 12 comes from createCompactParagraph.
     */
    public static final iy8 createTintedStyle(long color, int textAlign, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(189920058);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        int resolvedAlign = (defaults & 2) != 0 ? wt8.b.f() : textAlign;
        long resolvedLineHeight = (defaults & 4) != 0 ? qy8.b.a() : lineHeight;
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16613374, null).O(createCompactParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bits 1, 2 and 4 default color to textInverse, alignment to wt8.b.f() and line height to
     * ry8.f(16). Size 14 comes from createRelaxedParagraph. createAppBarStyle reaches this with
     * mask 2.
     */
    public static final iy8 createAccentStyle(long color, int textAlign, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-866811144);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textInverse, composer, 0) : color;
        int resolvedAlign = (defaults & 2) != 0 ? wt8.b.f() : textAlign;
        long resolvedLineHeight = (defaults & 4) != 0 ? ry8.f(16) : lineHeight;
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16613374, null).O(createRelaxedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * The parameter order matches createSubtitleStyle: bit 2 is line height (ry8.f(24)) and bit 4
     * is alignment. Bit 1 gives footnoteText. No weight is set, and size 16 comes from
     * createSpacedParagraph.
     */
    public static final iy8 createFootnoteStyle(long color, long lineHeight, int textAlign, Composer composer, int changed, int defaults) {
        composer.V(-348409506);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.footnoteText, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        int resolvedAlign = (defaults & 4) != 0 ? wt8.b.f() : textAlign;
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16613374, null).O(createSpacedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives emphasisText and bit 2 gives ry8.f(24). There is no weight, and size 18 comes
     * from createCaptionParagraph.
     */
    public static final iy8 createLightStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-1284592728);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.emphasisText, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        iy8 style = new iy8(resolvedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646142, null).O(createCaptionParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives titleColor. Weight is l33.e.e(), and size 20 comes from createNarrowParagraph.
     */
    public static final iy8 createPlainStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(1356943754);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.titleColor, composer, 0) : color;
        l33 fontWeight = l33.e.e();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createNarrowParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives emphasisText. Size ry8.f(34) and family are set directly on the iy8. Weight,
     * line height and a paragraph helper are all left out.
     */
    public static final iy8 createDefaultEmphasisStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(1830591789);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.emphasisText, composer, 0) : color;
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(34);
        iy8 style = new iy8(resolvedColor, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777180, null);
        composer.P();
        return style;
    }

    /**
     * Delegates to createEmphasisStyle with mask 2, so the 0L line height passed there is not used
     * and ry8.f(20) applies instead. Color is passed with its bit clear, so it is this method's
     * color, or fillText when bit 1 of this method's defaults is set. changed & 0xe drops only the
     * lowest bit, for example 0x1F becomes 0xE.
     */
    public static final iy8 createFilledStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-658416707);
        iy8 style = createEmphasisStyle((defaults & 1) != 0 ? g01.a(ThemeColors.fillText, composer, 0) : color, 0L, composer, changed & 0xe, 2);
        composer.P();
        return style;
    }

    /**
     * Delegates to createAccentStyle with mask 2, so the 0 passed as alignment is replaced by
     * wt8.b.f(). The textPrimary color and ry8.f(24) line height are used as given, and 384 is
     * passed as changed.
     */
    public static final iy8 createAppBarStyle(Composer composer, int changed) {
        composer.V(-1169809691);
        iy8 style = createAccentStyle(g01.a(ThemeColors.textPrimary, composer, 0), 0, ry8.f(24), composer, 384, 2);
        composer.P();
        return style;
    }

    /**
     * Each paragraph helper builds a df8 with only the size (second position) and family t23.b.b()
     * (sixth position) filled. The helpers differ only in size and key: tight 10, compact 12,
     * relaxed 14, spaced 16, caption 18, narrow 20, wide 24, loose 26, indent 28.
     * createInverseStyle and createFieldStyle use this size-10 one.
     */
    public static final df8 createTightParagraph(Composer composer, int changed) {
        composer.V(-714443188);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(10);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Size 12. Used by caption, button, tinted and badge styles.
     */
    public static final df8 createCompactParagraph(Composer composer, int changed) {
        composer.V(-1131839794);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(12);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Size 14. Used by label, subhead, accent and outline styles.
     */
    public static final df8 createRelaxedParagraph(Composer composer, int changed) {
        composer.V(-1549236400);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(14);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Size 16. Used by subtitle, medium body, footnote and emphasis body styles.
     */
    public static final df8 createSpacedParagraph(Composer composer, int changed) {
        composer.V(-1966633006);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(16);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Mask 3 sets both bits of createEmphasisStyle, so the two 0L arguments are not read. The base
     * gets emphasisText and line height ry8.f(20).
     */
    public static final iy8 createSmallEmphasisStyle(Composer composer, int changed) {
        composer.V(726573211);
        // The df8 handed to O fills only its fourteenth position, with a b78 built from the
        // shadowColor theme value, 0L and 2.0F. Its size and family positions are left empty,
        // unlike the paragraph helpers.
        iy8 style = createEmphasisStyle(0L, 0L, composer, 0, 3)
                .O(new df8(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                new b78(g01.a(ThemeColors.shadowColor, composer, 0), 0L, 2.0F, 2, null), null, null, 57343, null));
        composer.P();
        return style;
    }

    /**
     * Size 18. Used by headline, emphasis, light and large body styles.
     */
    public static final df8 createCaptionParagraph(Composer composer, int changed) {
        composer.V(1910937684);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(18);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Bit 1 gives textHint. Weight is l33.e.a() and line height is fixed at ry8.f(30), with size
     * 20 from createNarrowParagraph. It matches createCardStyle except for weight, which is
     * l33.e.b() there.
     */
    public static final iy8 createMutedStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(2097119570);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textHint, composer, 0) : color;
        l33 fontWeight = l33.e.a();
        long lineHeight = ry8.f(30);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646138, null).O(createNarrowParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Size 20. Used by large display, plain, muted and card styles.
     */
    public static final df8 createNarrowParagraph(Composer composer, int changed) {
        composer.V(1405844011);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(20);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Bit 1 gives titleColor. Weight is l33.e.a() and line height is fixed at ry8.f(40), with size
     * 28 from createIndentParagraph.
     */
    public static final iy8 createItalicStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-2089585318);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.titleColor, composer, 0) : color;
        l33 fontWeight = l33.e.a();
        long lineHeight = ry8.f(40);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646138, null).O(createIndentParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Size 24. Used by title and chip styles.
     */
    public static final df8 createWideParagraph(Composer composer, int changed) {
        composer.V(571050799);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(24);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Has no caller-facing options. It always uses the textPrimary color, size ry8.f(16), line
     * height ry8.f(18), weight l33.e.b() and family t23.b.b(). createSecondaryStyle and
     * createTertiaryStyle differ from it only in weight.
     */
    public static final iy8 createHeroStyle(Composer composer, int changed) {
        composer.V(195284858);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long resolvedColor = g01.a(ThemeColors.textPrimary, composer, 0);
        long fontSize = ry8.f(16);
        long lineHeight = ry8.f(18);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Size 26. Used only by createTagStyle.
     */
    public static final df8 createLooseParagraph(Composer composer, int changed) {
        composer.V(153654193);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(26);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Same as createHeroStyle but with weight l33.e.d().
     */
    public static final iy8 createSecondaryStyle(Composer composer, int changed) {
        composer.V(-942442806);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.d();
        long resolvedColor = g01.a(ThemeColors.textPrimary, composer, 0);
        long fontSize = ry8.f(16);
        long lineHeight = ry8.f(18);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Size 28. Used by small display and italic styles.
     */
    public static final df8 createIndentParagraph(Composer composer, int changed) {
        composer.V(-263742413);
        g73 fontFamily = t23.b.b();
        long fontSize = ry8.f(28);
        df8 spanStyle = new df8(0L, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, null, 65501, null);
        composer.P();
        return spanStyle;
    }

    /**
     * Same as createHeroStyle but with weight l33.e.e().
     */
    public static final iy8 createTertiaryStyle(Composer composer, int changed) {
        composer.V(-1942141923);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.e();
        long resolvedColor = g01.a(ThemeColors.textPrimary, composer, 0);
        long fontSize = ry8.f(16);
        long lineHeight = ry8.f(18);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * There is no defaults mask, so color is always the caller's value and no theme lookup
     * happens. Size is ry8.f(14), line height ry8.f(16) and weight l33.e.b().
     */
    public static final iy8 createAccentHeadStyle(long color, Composer composer, int changed) {
        composer.V(-787218916);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long fontSize = ry8.f(14);
        long lineHeight = ry8.f(16);
        iy8 style = new iy8(color, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Always uses the navText color, weight l33.e.e(), size ry8.f(14) and line height ry8.f(16).
     */
    public static final iy8 createNavStyle(Composer composer, int changed) {
        composer.V(747235870);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.e();
        long resolvedColor = g01.a(ThemeColors.navText, composer, 0);
        long fontSize = ry8.f(14);
        long lineHeight = ry8.f(16);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Same as createNavStyle but with line height ry8.f(22) instead of 16.
     */
    public static final iy8 createNavLabelStyle(Composer composer, int changed) {
        composer.V(-1361797379);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.e();
        long resolvedColor = g01.a(ThemeColors.navText, composer, 0);
        long fontSize = ry8.f(14);
        long lineHeight = ry8.f(22);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives Color.a.i() with no theme lookup. Weight is l33.e.b(), and size 10 comes from
     * createTightParagraph.
     */
    public static final iy8 createFieldStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1814246647);
        long resolvedColor = (defaults & 1) != 0 ? Color.a.i() : color;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createTightParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary. Weight is l33.e.b(), and size 12 comes from createCompactParagraph.
     */
    public static final iy8 createBadgeStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1787181045);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createCompactParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Same shape as createSubheadStyle (textInverse, default ry8.f(16), size 14) but with weight
     * l33.e.b().
     */
    public static final iy8 createOutlineStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-641959986);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textInverse, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(16) : lineHeight;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createRelaxedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Same shape as createMediumBodyStyle (default ry8.f(24), size 16) but with emphasisText color
     * and weight l33.e.b().
     */
    public static final iy8 createEmphasisBodyStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(1694432524);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.emphasisText, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createSpacedParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary and bit 2 gives ry8.f(24). Weight is l33.e.b(), and size 18 comes
     * from createCaptionParagraph.
     */
    public static final iy8 createLargeBodyStyle(long color, long lineHeight, Composer composer, int changed, int defaults) {
        composer.V(-264142262);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        long resolvedLineHeight = (defaults & 2) != 0 ? ry8.f(24) : lineHeight;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, resolvedLineHeight, null, null, null, 0, 0, null, 16646138, null).O(createCaptionParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textHint. Line height is fixed at ry8.f(30), weight is l33.e.b(), and size 20
     * comes from createNarrowParagraph.
     */
    public static final iy8 createCardStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1394729816);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textHint, composer, 0) : color;
        l33 fontWeight = l33.e.b();
        long lineHeight = ry8.f(30);
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646138, null).O(createNarrowParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary. Weight is l33.e.b(), and size 24 comes from createWideParagraph.
     */
    public static final iy8 createChipStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1340598612);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createWideParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary. Weight is l33.e.b(), and size 26 comes from createLooseParagraph,
     * this helper's only caller.
     */
    public static final iy8 createTagStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-1313533010);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        l33 fontWeight = l33.e.b();
        iy8 style = new iy8(resolvedColor, 0L, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null).O(createLooseParagraph(composer, 0));
        composer.P();
        return style;
    }

    /**
     * Same layout as createOverlineStyle (size ry8.f(32), alignment from bit 2). Here, though, the
     * default color is the textSecondary theme value and weight is l33.e.b().
     */
    public static final iy8 createBannerStyle(long color, int textAlign, Composer composer, int changed, int defaults) {
        composer.V(423537533);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textSecondary, composer, 0) : color;
        int resolvedAlign = (defaults & 2) != 0 ? wt8.b.f() : textAlign;
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long fontSize = ry8.f(32);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, resolvedAlign, 0, 0L, null, null, null, 0, 0, null, 16744408, null);
        composer.P();
        return style;
    }

    /**
     * Bit 1 gives textPrimary. Size ry8.f(36), weight l33.e.b() and family are set directly, with
     * no alignment or line height.
     */
    public static final iy8 createFootingStyle(long color, Composer composer, int changed, int defaults) {
        composer.V(-894016179);
        long resolvedColor = (defaults & 1) != 0 ? g01.a(ThemeColors.textPrimary, composer, 0) : color;
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long fontSize = ry8.f(36);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777176, null);
        composer.P();
        return style;
    }

    /**
     * Mask 0 means both passed values are used: the textHint color and ry8.f(20), the same
     * line-height argument createEmphasisStyle would pick itself for bit 2.
     */
    public static final iy8 createTooltipStyle(Composer composer, int changed) {
        composer.V(509758082);
        iy8 style = createEmphasisStyle(g01.a(ThemeColors.textHint, composer, 0), ry8.f(20), composer, 48, 0);
        composer.P();
        return style;
    }

    /**
     * Mask 0 makes createMediumBodyStyle use this ry8.f(21) line height instead of its own 24
     * default.
     */
    public static final iy8 createSupportingStyle(Composer composer, int changed) {
        composer.V(-1066057334);
        long lineHeight = ry8.f(21);
        iy8 style = createMediumBodyStyle(g01.a(ThemeColors.textPrimary, composer, 0), lineHeight, composer, 48, 0);
        composer.P();
        return style;
    }

    /**
     * Mask 0 makes createSubheadStyle use ry8.f(24) instead of its 16 default, with the
     * onSurfaceText theme color.
     */
    public static final iy8 createDividerStyle(Composer composer, int changed) {
        composer.V(-1538097214);
        long lineHeight = ry8.f(24);
        iy8 style = createSubheadStyle(g01.a(ThemeColors.onSurfaceText, composer, 0), lineHeight, composer, 48, 0);
        composer.P();
        return style;
    }

    /**
     * Identical to createDividerStyle except that the color is the emphasisText theme value.
     */
    public static final iy8 createMenuStyle(Composer composer, int changed) {
        composer.V(47667465);
        long lineHeight = ry8.f(24);
        iy8 style = createSubheadStyle(g01.a(ThemeColors.emphasisText, composer, 0), lineHeight, composer, 48, 0);
        composer.P();
        return style;
    }

    /**
     * Color must come from the caller, with no mask and no theme lookup. Size is ry8.f(36), line
     * height ry8.f(40) and weight l33.e.b().
     */
    public static final iy8 createToolbarStyle(long color, Composer composer, int changed) {
        composer.V(-562624731);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long fontSize = ry8.f(36);
        long lineHeight = ry8.f(40);
        iy8 style = new iy8(color, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Always uses the textPrimary color, size ry8.f(20), line height ry8.f(24) and weight
     * l33.e.b().
     */
    public static final iy8 createDialogStyle(Composer composer, int changed) {
        composer.V(910965387);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.b();
        long resolvedColor = g01.a(ThemeColors.textPrimary, composer, 0);
        long fontSize = ry8.f(20);
        long lineHeight = ry8.f(24);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }

    /**
     * Always uses the textPrimary color, size ry8.f(24), line height ry8.f(36) and weight
     * l33.e.d().
     */
    public static final iy8 createListItemStyle(Composer composer, int changed) {
        composer.V(1853523260);
        g73 fontFamily = t23.b.b();
        l33 fontWeight = l33.e.d();
        long resolvedColor = g01.a(ThemeColors.textPrimary, composer, 0);
        long fontSize = ry8.f(24);
        long lineHeight = ry8.f(36);
        iy8 style = new iy8(resolvedColor, fontSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646104, null);
        composer.P();
        return style;
    }
}
