/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.renberen.gmodules;

class VScreenContainer$1
{
}
