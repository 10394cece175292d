/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package com.norvania.coolplay;

public final class ResourceHolder {
}
