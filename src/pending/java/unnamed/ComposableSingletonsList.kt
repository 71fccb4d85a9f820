/*
 * Holds nine fixed composable lambdas, each built once by v41.c from a numeric key, false and a
 * body that takes a Composer and a changed bitmask. The key repeats the number in the field name,
 * negated for some fields. Every body tests the bitmask together with composer.skipping and, when
 * that test fails, calls skipToGroupEnd instead of emitting content. Three bodies emit nothing,
 * two draw a painter with a resolved description, and four pass a modifier built from md2.f to
 * layout.u.a.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ComposableSingletonsList {
	val lambda_1_1862700209: Function2<Composer, Int, Unit> = v41.c(
		-1862700209,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_2_829282620: Function2<Composer, Int, Unit> = v41.c(
		829282620,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {
				val painter = a66.c(
					DrawableIds.image,
					composer,
					0
				)
				val contentDescription = vk8.c(
					StringResources2.imageDescription,
					composer,
					0
				)
				// The trailing 0b1111100 sets bits 2 to 6, one for each null or zero argument
				// after painter and description, which are the only values passed explicitly.
				ImageKt.a(
					painter,
					contentDescription,
					null,
					null,
					null,
					0.0f,
					null,
					composer,
					8,
					0b1111100
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_3_445116443: Function2<Composer, Int, Unit> = v41.c(
		-445116443,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {
				val painter = a66.c(
					ImageIds.tintedIcon,
					composer,
					0
				)
				// The filter is built from vz0.b and Color.a.i() and becomes the seventh argument
				// of the drawing call.
				val colorFilter = vz0.a.b(vz0.b, Color.a.i(), 0, 2, null)
				val contentDescription = vk8.c(
					StringResources4.tintedIconDescription,
					composer,
					0
				)
				// Compared with lambda_2, the final mask drops bit 6 (0b111100), matching that the
				// seventh argument here is colorFilter rather than null.
				ImageKt.a(
					painter,
					contentDescription,
					null,
					null,
					null,
					0.0f,
					colorFilter,
					composer,
					1572872,
					0b111100
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_4_1072550993: Function3<a11, Composer, Int, Unit> = v41.c(
		-1072550993,
		false,
		{ _: a11, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_5_903299408: Function3<a11, Composer, Int, Unit> = v41.c(
		-903299408,
		false,
		{ _: a11, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_6_1828506888: Function3<ec4, Composer, Int, Unit> = v41.c(
		-1828506888,
		false,
		{ _: ec4, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {
				// Lambdas 6 to 9 differ only in the number given to md2.f, which is 6, 6, 16 and
				// 8, so lambdas 6 and 7 have identical bodies.
				androidx.compose.foundation.layout.u.a(
					androidx.compose.foundation.layout.t.y(
						Modifier.e3,
						md2.f(6)
					),
					composer,
					6
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_7_1654259537: Function3<ec4, Composer, Int, Unit> = v41.c(
		-1654259537,
		false,
		{ _: ec4, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {
				androidx.compose.foundation.layout.u.a(androidx.compose.foundation.layout.t.y(Modifier.e3, md2.f(6)), composer, 6)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_8_1001465035: Function3<ec4, Composer, Int, Unit> = v41.c(
		1001465035,
		false,
		{ _: ec4, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {
				androidx.compose.foundation.layout.u.a(
					androidx.compose.foundation.layout.t.y(
						Modifier.e3,
						md2.f(16)
					),
					composer,
					6
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_9_378387404: Function3<ec4, Composer, Int, Unit> = v41.c(
		-378387404,
		false,
		{ _: ec4, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {
				androidx.compose.foundation.layout.u.a(
					androidx.compose.foundation.layout.t.y(Modifier.e3, md2.f(8)),
					composer,
					6
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)
}
