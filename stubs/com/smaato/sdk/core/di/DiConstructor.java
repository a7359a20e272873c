package com.smaato.sdk.core.di;

/**
 * Stand-in for the ad SDK's dependency container (an ad service, not rebuilt): what factories are handed.
 */
public class DiConstructor {
}
