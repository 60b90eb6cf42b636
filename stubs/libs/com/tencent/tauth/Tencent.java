// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), written from the app's callers.
// The app only declares a static field of this type; QQ sign-in is not rebuilt.
package com.tencent.tauth;

/**
 * Entry point of the QQ sign-in SDK (only named as a field type).
 */
public class Tencent {
}
