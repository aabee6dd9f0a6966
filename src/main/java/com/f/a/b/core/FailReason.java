package com.f.a.b.core;

/**
 * Why an image load failed, as handed to ImageLoadingListener.onLoadingFailed.
 */
public enum FailReason {
    
    IO_ERROR,
    
    OUT_OF_MEMORY,
    
    UNKNOWN
}
