/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.telsaria.babylearningpy;

public final class MyApplication$$ExternalSyntheticApiModelOutline0 {
}
