/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.calvovex.secondarynum.activity.ym.cache;

public interface CacheMarker {
}
