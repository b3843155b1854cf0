/*
 * Abstract base for name resolvers; it adds nothing to the NameResolver contract.
 */
package com.calvovex.secondarynum.activity.ym.download2;

public abstract class BaseNameResolver
	implements NameResolver
{
}
