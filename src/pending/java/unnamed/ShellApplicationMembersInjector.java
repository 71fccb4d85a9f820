/*
 * Field setters for the application object: each static method writes one dependency straight into
 * one ShellApplication field with no checks, so passing null stores null. The setters touch
 * separate fields, so their relative order does not matter, and calling one again replaces the
 * earlier value. Being abstract, the class leaves injectMembers to subclasses, which must supply
 * it before the setters are used through an instance.
 */
package unnamed;

import com.vallenix.shell.ShellApplication;

import dagger.MembersInjector;

public abstract class ShellApplicationMembersInjector implements MembersInjector<ShellApplication> {
    /**
     * Holds no state; only the static setters do any work.
     */
    public ShellApplicationMembersInjector() {
    }

    /**
     * The target field must be public, since ShellApplication lives in another package than this
     * class.
     */
    public static void injectAccountManagerHelper(ShellApplication shellApplication, AccountManagerHelper accountManagerHelper) {
        shellApplication.accountManagerHelper = accountManagerHelper;
    }

    public static void injectLoginSessionManager(ShellApplication shellApplication, LoginSessionManager loginSessionManager) {
        shellApplication.loginSessionManager = loginSessionManager;
    }

    public static void injectAppLifecycleObserver(ShellApplication shellApplication, AppLifecycleObserver appLifecycleObserver) {
        shellApplication.appLifecycleObserver = appLifecycleObserver;
    }

    public static void injectApplicationDependency(ShellApplication shellApplication, ApplicationDependency applicationDependency) {
        shellApplication.applicationDependency = applicationDependency;
    }

    public static void injectRealmHolder(ShellApplication shellApplication, RealmHolder realmHolder) {
        shellApplication.realmHolder = realmHolder;
    }

    /**
     * Only stores the reference; nothing here runs the use case.
     */
    public static void injectRefreshTokenOrLogOutUseCase(ShellApplication shellApplication, RefreshTokenOrLogOutUseCase refreshTokenOrLogOutUseCase) {
        shellApplication.refreshTokenOrLogOutUseCase = refreshTokenOrLogOutUseCase;
    }

    public static void injectTrackingInitializer(ShellApplication shellApplication, TrackingInitializer trackingInitializer) {
        shellApplication.trackingInitializer = trackingInitializer;
    }

    public static void injectStartupInitializer(ShellApplication shellApplication, StartupInitializer startupInitializer) {
        shellApplication.startupInitializer = startupInitializer;
    }

    public static void injectMedalliaInitializer(ShellApplication shellApplication, MedalliaInitializer medalliaInitializer) {
        shellApplication.medalliaInitializer = medalliaInitializer;
    }

    public static void injectEarlyInitializer(ShellApplication shellApplication, EarlyInitializer earlyInitializer) {
        shellApplication.earlyInitializer = earlyInitializer;
    }

    public static void injectOktaSignInInitializer(ShellApplication shellApplication, OktaSignInInitializer oktaSignInInitializer) {
        shellApplication.oktaSignInInitializer = oktaSignInInitializer;
    }

    public static void injectServiceInitializer(ShellApplication shellApplication, ServiceInitializer serviceInitializer) {
        shellApplication.serviceInitializer = serviceInitializer;
    }

    /**
     * Stores the injector object itself on the application and, like the other setters, overwrites
     * any previous value.
     */
    public static void injectShellApplicationInjector(ShellApplication shellApplication, ShellApplicationInjector shellApplicationInjector) {
        shellApplication.shellApplicationInjector = shellApplicationInjector;
    }

    public static void injectBackgroundInitializer(ShellApplication shellApplication, BackgroundInitializer backgroundInitializer) {
        shellApplication.backgroundInitializer = backgroundInitializer;
    }
}
