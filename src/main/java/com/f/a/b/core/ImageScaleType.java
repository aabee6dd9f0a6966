/*
 * Lists the two image scaling choices, POWER_OF_2 and EXACT.
 */
package com.f.a.b.core;

public enum ImageScaleType {
    
    POWER_OF_2,
    
    EXACT
}
