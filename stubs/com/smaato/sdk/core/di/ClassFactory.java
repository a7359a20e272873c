package com.smaato.sdk.core.di;

/**
 * Stand-in for the ad SDK's dependency factory (an ad service, not rebuilt): makes one object for a container.
 */
public interface ClassFactory<T> {

    T get(DiConstructor constructor);
}
