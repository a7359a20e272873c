/*
 * Wraps a ClassFactory so that the object it makes is created once and then returned on every
 * later call. wrap returns a factory that is already a ScopedFactory unchanged, so wrapping twice
 * adds no layer. get uses double-checked locking on the volatile instance field against a private
 * sentinel and calls the wrapped factory only while no instance is stored.
 */
package com.smaato.sdk.core.di;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;

/**
 * Single instance class factory
 */
final class ScopedFactory<T> implements ClassFactory<T> {

    /**
     * Sentinel meaning no instance yet; a private object can never equal a factory result.
     */
    private static final Object UNSET = new Object();

    private volatile ClassFactory factory;

    private volatile Object instance;

    private ScopedFactory(ClassFactory factory) {
        this.factory = Objects.requireNonNull(factory);
        this.instance = UNSET;
    }

    public static <T> ClassFactory<T> wrap(ClassFactory<T> factory) {
        Objects.requireNonNull(factory);
        if (factory instanceof ScopedFactory) {
            return factory;
        }
        return new ScopedFactory<>(factory);
    }

    @NonNull
    @Override
    public T get(DiConstructor constructor) {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = factory.get(constructor);
                    // A reentrant call made by the factory on this same thread may already have
                    // stored an instance, and a different object there means two were built.
                    Object doubleCheckInstance = instance;
                    //noinspection ObjectEquality
                    if (doubleCheckInstance != UNSET && doubleCheckInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: " +
                                        doubleCheckInstance + " & " + result + ". This is likely " +
                                        "due to a circular dependency.");
                    }
                    instance = result;
                    // Once the instance is stored, the factory is never read again, so the
                    // reference is released.
                    factory = null;
                }
            }
        }
        return (T) result;
    }
}
