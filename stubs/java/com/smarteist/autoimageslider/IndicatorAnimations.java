/*
 * Stand-in for the library's page indicator animations (com.smarteist.autoimageslider): only the
 * one the app sets; the stand-in slider draws its indicator without animation.
 */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    NONE
}
