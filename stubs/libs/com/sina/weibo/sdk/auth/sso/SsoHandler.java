// Stand-in for the Weibo SDK (com.sina.weibo.sdk), written from the app's callers.
// The app only declares a field of this type; Weibo sign-in is not rebuilt.
package com.sina.weibo.sdk.auth.sso;

/**
 * Runs a Weibo single-sign-on authorisation (only named as a field type).
 */
public class SsoHandler {
}
