/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.kernal.facedetection.utils;

class EmptyPlaceholder {
}
