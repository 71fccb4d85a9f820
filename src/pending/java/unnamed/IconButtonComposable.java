/*
 * Stateless Function2 singleton that draws an options icon tinted with a theme text color; invoke
 * unpacks the composer and the changed flags, draws, and returns Unit.
 */
package unnamed;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;

import com.vallenix.shell.production.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconButtonComposable implements Function2 {

    public static final IconButtonComposable INSTANCE = new IconButtonComposable();

    public final void content(Composer composer, int i) {
        // When the flag test matches and the composer reports that it may skip, the whole group is
        // skipped and nothing is drawn.
        if((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The icon gets a localized content description and a color filter built from the
            // theme color; the other image arguments are passed as null or zero.
            ImageKt.Image(ImageResources.painter(R.drawable.ic_kabob, composer, 0), StringResources3.string(R.string.card_options, composer, 0),  null,  null,  null,  0.0f, ColorFilter2.Companion.tintWithDefaults(ColorFilter2.COMPANION, ThemeColors.color(R.color.TextColor, composer, 0),  0,  2, null), composer, 8, 60);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
