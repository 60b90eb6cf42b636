/*
 * Pairs a platform name with a patformIcon string, both in public fields.
 */
package com.lorriza.zdm.bean;

public class PayPlatform {
    public String platformName;
    public String patformIcon;
}
