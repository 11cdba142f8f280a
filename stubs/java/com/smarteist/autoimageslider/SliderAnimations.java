/*
 * Stand-in for the library's page transformations (com.smarteist.autoimageslider): only the one the
 * app sets, a plain slide from one page to the next.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
