/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.lorriza.zdm.ui.home;

public class NewsAdsUtils {
}
