/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renberen.vscreen;

class CJSlider$1 {
}
