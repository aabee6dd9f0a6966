/*
 * Callbacks for an image load's start, failure, completion and cancellation.
 */
package com.f.a.b.core;

public interface ImageLoadingListener {
    
    void onLoadingStarted();
    
    void onLoadingFailed(FailReason failReason);
    
    void onLoadingComplete();
    
    void onLoadingCancelled();
}
