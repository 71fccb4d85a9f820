/*
 * Supplies DefaultBackoffPolicy objects, which need no dependencies, so one shared factory
 * instance held in SingletonHolder serves every caller of create.
 */
package com.dratetec.mobilesdk.common.internal;

import dagger.internal.Factory;

/**
 * Factory for {@link DefaultBackoffPolicy} instances.
 */
public final class DefaultBackoffPolicyFactory implements Factory {
    @Override
    public DefaultBackoffPolicy get() {
        return newInstance();
    }

    public static DefaultBackoffPolicyFactory create() {
        // create never allocates; it returns the single instance from SingletonHolder, which the
        // JVM initializes on first access to that class.
        return SingletonHolder.getInstance();
    }

    public static DefaultBackoffPolicy newInstance() {
        return new DefaultBackoffPolicy();
    }

    public final DefaultBackoffPolicy createBackoffPolicy() {
        return new DefaultBackoffPolicy();
    }

    public static final class SingletonHolder {

        private static final DefaultBackoffPolicyFactory instance = new DefaultBackoffPolicyFactory();

        public static DefaultBackoffPolicyFactory getInstance() {
            return instance;
        }

        private SingletonHolder() {
        }
    }
}
