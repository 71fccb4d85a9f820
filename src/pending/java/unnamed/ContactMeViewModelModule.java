/*
 * Dagger module, never instantiated, that provides one fixed, fully qualified view-model class
 * name as a String.
 */
package unnamed;

import dagger.Provides;

public final class ContactMeViewModelModule {
    private ContactMeViewModelModule() {
    }

    @Provides
    public static String contactMeViewModelName() {
        return "com.jalrazo.calif.account.ui.feedback.ContactMeViewModel";
    }
}
