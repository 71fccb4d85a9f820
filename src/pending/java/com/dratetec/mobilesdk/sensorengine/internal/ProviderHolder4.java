/*
 * Stores one HeldProviderFactory, exposed only through the general Provider interface.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class ProviderHolder4 {

    public final Provider provider;

    public ProviderHolder4(HeldProviderFactory provider) {
        this.provider = provider;
    }
}
