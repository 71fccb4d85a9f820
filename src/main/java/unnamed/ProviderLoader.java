/*
 * Creates a service provider through its public no-argument constructor after checking that it is
 * a subtype of the service type.
 */
package unnamed;

import java.util.ServiceConfigurationError;

public final class ProviderLoader {
    private ProviderLoader() {
    }

    public static Object instantiate(Class<?> providerClass, Class<?> serviceType) {
        try {
            return providerClass.asSubclass(serviceType).getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            throw new ServiceConfigurationError("Provider " + providerClass.getName() + " could not be instantiated.", e);
        }
    }
}
