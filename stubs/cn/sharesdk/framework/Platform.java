// Stand-in for ShareSDK's Platform, the base of the share targets.
package cn.sharesdk.framework;

/**
 * Empty here, unlike ShareSDK's Platform, which has methods such as getName and share.
 */
public abstract class Platform {
}
