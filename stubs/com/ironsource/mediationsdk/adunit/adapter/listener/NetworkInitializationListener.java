package com.ironsource.mediationsdk.adunit.adapter.listener;

/**
 * Stand-in for the ad network SDK's initialization listener (an ad service, not rebuilt): the two results it is told.
 */
public interface NetworkInitializationListener {

    void onInitSuccess();

    void onInitFailed(int errorCode, String errorReason);
}
