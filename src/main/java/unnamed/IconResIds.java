/*
 * Holds three integer resource-id constants, assigned once in a static initializer; the private
 * constructor blocks instantiation.
 */
package unnamed;

public final class IconResIds {

    public static final int iconPrimary;
    public static final int iconSecondary;
    public static final int iconTertiary;

    private IconResIds() {
    }

    static {
        iconPrimary = 2131230956;
        iconSecondary = 2131230958;
        iconTertiary = 2131230960;
    }
}
