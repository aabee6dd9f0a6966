/*
 * Gives ImageLoadingListener empty bodies for all four callbacks, so a subclass overrides only the
 * ones it needs.
 */
package com.f.a.b.core;

public class SimpleLoadingListener implements ImageLoadingListener {
    
    @Override
    public void onLoadingStarted() {
    }
    
    @Override
    public void onLoadingFailed(FailReason failReason) {
    }
    
    @Override
    public void onLoadingComplete() {
    }
    
    @Override
    public void onLoadingCancelled() {
    }
}
