/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.lorriza.zdm.bean;

public class NativePay {
}
