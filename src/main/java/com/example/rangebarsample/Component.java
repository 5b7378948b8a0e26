/*
 * Enumerates four colour targets: bar, connecting line, and thumb normal and pressed.
 */
package com.example.rangebarsample;

public enum Component {
    BAR_COLOR,
    CONNECTING_LINE_COLOR,
    THUMB_COLOR_NORMAL,
    THUMB_COLOR_PRESSED,
}
