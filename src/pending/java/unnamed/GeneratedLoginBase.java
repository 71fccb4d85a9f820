/*
 * Base activity for the login screen that ties dependency injection to the Android lifecycle. The
 * constructor registers a context listener, so inject runs when a context becomes available.
 * inject obtains the component from a lazily built component manager and injects the activity as a
 * LoginActivity. onCreate then fetches a saved-state holder, but only when the application is a
 * ComponentHolder, and onDestroy clears that holder.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jalrazo.calif.account.ui.login.LoginActivity;

public abstract class GeneratedLoginBase extends HostActivity implements ComponentHolder {
    /**
     * Built lazily by getComponentManager and declared volatile, so other threads see the fully
     * built instance that was written under componentLock.
     */
    public volatile ActivityComponents componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so only the first call to inject injects and any later call does
     * nothing.
     */
    public boolean injected = false;
    public SavedStateHolder savedStateHolder;

    public GeneratedLoginBase() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new ContextListener() {
            @Override
            public void onContextAvailable(Context context) {
                GeneratedLoginBase.this.inject();
            }
        });
    }

    private void ensureInjected() {
        if (this.getApplication() instanceof ComponentHolder) {
            this.savedStateHolder = this.getComponentManager().getSavedStateHolder();
            if (this.savedStateHolder.needsExtras()) {
                this.savedStateHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    public final ActivityComponents getComponentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: the second null test inside the lock stops two threads from
            // each creating a manager.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ActivityComponents createComponentManager() {
        return new ActivityComponents(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LoginActivityInjector) this.generatedComponent()).injectLoginActivity((LoginActivity) Casts.identity(this));
        }

    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
       return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().getComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ensureInjected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when ensureInjected did not run or the application is not a ComponentHolder,
        // so it is checked before clearing.
        if (this.savedStateHolder != null) {
            this.savedStateHolder.clear();
        }

    }
}
