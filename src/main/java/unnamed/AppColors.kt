/*
 * Gathers the app's colors in one object: fixed tonal palettes (red, neutral, violet, indigo,
 * plum, rose, plus stand-alone black and white) built as opaque RGB Color values, and named
 * aliases above them that each return exactly one palette entry. The aliases are getters with no
 * backing field, so they read the palette fields on every access. That is why they can be declared
 * above the fields they point to: a plain initializer there would run before those fields were
 * set. Pointing an alias's getter at another tone changes what that alias returns wherever it is
 * read, without touching the palette itself.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object AppColors {
    /**
     * Resolves to plum10, the darkest plum tone above black; like every alias below, it just
     * returns one palette field.
     */
    val ColorIndigoDark: Color
        get() = plum10

    /**
     * ColorWhite, ColorWhite3, ColorWhite4 and ColorWhite5 all resolve to Color(255, 255, 255),
     * taken from the red, indigo, plum and rose 100 tones, so the numbers in the names do not mean
     * different shades.
     */
    val ColorWhite4: Color
        get() = plum100

    val ColorPlumOutline: Color
        get() = plum30

    val ColorPlumOutline2: Color
        get() = plum40

    val ColorPlumLight: Color
        get() = plum80

    val ColorPlumLight2: Color
        get() = plum90

    val ColorRoseDeep: Color
        get() = rose10

    val ColorWhite5: Color
        get() = rose100

    val ColorRoseOutline: Color
        get() = rose30

    val ColorRoseMid: Color
        get() = rose40

    val ColorRoseLight2: Color
        get() = rose80

    val ColorRosePale: Color
        get() = rose90

    val ColorRedContainerDark: Color
        get() = red10

    val ColorWhite: Color
        get() = red100

    val ColorRedPrimary: Color
        get() = red40

    val ColorRedContainer: Color
        get() = red90

    /**
     * Resolves to neutral0, which is Color(0, 0, 0) with the default full alpha of 255, so it
     * paints opaque black rather than anything see-through.
     */
    val ColorTransparentOverlay: Color
        get() = neutral0

    val ColorNeutralDeep: Color
        get() = neutral10

    val ColorWhiteSurface: Color
        get() = neutral100

    val ColorSurfaceVariant: Color
        get() = neutral20

    /**
     * Both outline aliases take very light neutral tones (87 and 90), not mid tones, so they sit
     * close to white.
     */
    val ColorOutline: Color
        get() = neutral87

    val ColorOutlineVariant: Color
        get() = neutral90

    /**
     * The light neutrals step up by tone: Light 92, Light2 94, Light3 95, Light4 96, Light5 98 and
     * Lightest 99, so each is slightly lighter than the one before.
     */
    val ColorNeutralLight: Color
        get() = neutral92

    val ColorNeutralLight2: Color
        get() = neutral94

    val ColorNeutralLight3: Color
        get() = neutral95

    val ColorNeutralLight4: Color
        get() = neutral96

    val ColorNeutralLight5: Color
        get() = neutral98

    val ColorNeutralLightest: Color
        get() = neutral99

    val ColorVioletOutline: Color
        get() = violet30

    val ColorVioletMid: Color
        get() = violet50

    val ColorVioletContainer: Color
        get() = violet80

    val ColorVioletContainer2: Color
        get() = violet90

    val ColorIndigoDeep: Color
        get() = indigo10

    val ColorWhite3: Color
        get() = indigo100

    val ColorIndigoMid: Color
        get() = indigo30

    val ColorIndigoMid2: Color
        get() = indigo40

    val ColorIndigoLight2: Color
        get() = indigo80

    val ColorIndigoContainer: Color
        get() = indigo90

    // Tonal palettes; the number is the tone, from 0 (black) to 100 (white).
    val black: Color = Color(0, 0, 0)

    /**
     * Every family has a 0 tone equal to black and a 100 tone equal to white, so reading any
     * family at tone 0 or 100 gives the same color.
     */
    val red0: Color = Color(0, 0, 0)

    val red10: Color = Color(65, 14, 11)

    val red100: Color = Color(255, 255, 255)

    val red20: Color = Color(96, 20, 16)

    val red30: Color = Color(140, 29, 24)

    val red40: Color = Color(179, 38, 30)

    val red50: Color = Color(220, 54, 46)

    val red60: Color = Color(228, 105, 98)

    val red70: Color = Color(236, 146, 142)

    val red80: Color = Color(242, 184, 181)

    val red90: Color = Color(249, 222, 220)

    val red95: Color = Color(252, 238, 238)

    val red99: Color = Color(255, 251, 249)

    val neutral0: Color = Color(0, 0, 0)

    /**
     * Neutral tones are not declared in numeric order (neutral4 and neutral6 come after
     * neutral30), so find a tone by its name rather than by its position in the list.
     */
    val neutral10: Color = Color(28, 27, 31)

    val neutral100: Color = Color(255, 255, 255)

    val neutral12: Color = Color(32, 31, 35)

    val neutral17: Color = Color(43, 41, 45)

    val neutral20: Color = Color(49, 48, 51)

    val neutral22: Color = Color(49, 48, 51)

    val neutral24: Color = Color(49, 48, 51)

    val neutral30: Color = Color(72, 70, 73)

    val neutral4: Color = Color(14, 14, 17)

    val neutral40: Color = Color(96, 93, 98)

    val neutral50: Color = Color(120, 117, 121)

    val neutral6: Color = Color(20, 19, 23)

    val neutral60: Color = Color(147, 144, 148)

    val neutral70: Color = Color(174, 170, 174)

    val neutral80: Color = Color(201, 197, 202)

    val neutral87: Color = Color(221, 216, 221)

    val neutral90: Color = Color(230, 225, 229)

    val neutral92: Color = Color(236, 231, 236)

    val neutral94: Color = Color(241, 236, 241)

    val neutral95: Color = Color(244, 239, 244)

    val neutral96: Color = Color(247, 242, 247)

    val neutral98: Color = Color(253, 248, 253)

    val neutral99: Color = Color(255, 251, 254)

    val violet0: Color = Color(0, 0, 0)

    val violet10: Color = Color(29, 26, 34)

    val violet100: Color = Color(255, 255, 255)

    val violet20: Color = Color(50, 47, 55)

    val violet30: Color = Color(73, 69, 79)

    val violet40: Color = Color(96, 93, 102)

    val violet50: Color = Color(121, 116, 126)

    val violet60: Color = Color(147, 143, 153)

    val violet70: Color = Color(174, 169, 180)

    val violet80: Color = Color(202, 196, 208)

    val violet90: Color = Color(231, 224, 236)

    val violet95: Color = Color(245, 238, 250)

    val violet99: Color = Color(255, 251, 254)

    val indigo0: Color = Color(0, 0, 0)

    val indigo10: Color = Color(33, 0, 93)

    val indigo100: Color = Color(255, 255, 255)

    val indigo20: Color = Color(56, 30, 114)

    val indigo30: Color = Color(79, 55, 139)

    val indigo40: Color = Color(103, 80, 164)

    val indigo50: Color = Color(127, 103, 190)

    val indigo60: Color = Color(154, 130, 219)

    val indigo70: Color = Color(182, 157, 248)

    val indigo80: Color = Color(208, 188, 255)

    val indigo90: Color = Color(234, 221, 255)

    val indigo95: Color = Color(246, 237, 255)

    val indigo99: Color = Color(255, 251, 254)

    val plum0: Color = Color(0, 0, 0)

    val plum10: Color = Color(29, 25, 43)

    val plum100: Color = Color(255, 255, 255)

    val plum20: Color = Color(51, 45, 65)

    val plum30: Color = Color(74, 68, 88)

    val plum40: Color = Color(98, 91, 113)

    val plum50: Color = Color(122, 114, 137)

    val plum60: Color = Color(149, 141, 165)

    val plum70: Color = Color(176, 167, 192)

    val plum80: Color = Color(204, 194, 220)

    val plum90: Color = Color(232, 222, 248)

    val plum95: Color = Color(246, 237, 255)

    val plum99: Color = Color(255, 251, 254)

    val rose0: Color = Color(0, 0, 0)

    val rose10: Color = Color(49, 17, 29)

    val rose100: Color = Color(255, 255, 255)

    val rose20: Color = Color(73, 37, 50)

    val rose30: Color = Color(99, 59, 72)

    val rose40: Color = Color(125, 82, 96)

    val rose50: Color = Color(152, 105, 119)

    val rose60: Color = Color(181, 131, 146)

    val rose70: Color = Color(210, 157, 172)

    val rose80: Color = Color(239, 184, 200)

    val rose90: Color = Color(255, 216, 228)

    val rose95: Color = Color(255, 236, 241)

    val rose99: Color = Color(255, 251, 250)

    /**
     * Same value as every family's 100 tone.
     */
    val white: Color = Color(255, 255, 255)
}
