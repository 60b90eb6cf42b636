// Stand-in for the Weibo SDK (com.sina.weibo.sdk), written from the app's callers.
// The app only declares a field of this type; Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth;

/**
 * The app key, redirect URL and scope of a Weibo authorisation (only named as a field type).
 */
public class AuthInfo {
}
