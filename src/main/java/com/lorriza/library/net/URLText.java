/*
 * Declares the public class URLText with no fields or methods.
 */
package com.lorriza.library.net;

public class URLText {
}
