// Stand-in for the viewbadger library's BadgeView (com.readystatesoftware.viewbadger), which no
// registry serves. The app only declares a field of this type (custom/NCGoodsSpecPopupWindow) and
// never creates or calls one.
package com.readystatesoftware.viewbadger;

/**
 * Unlike the library's BadgeView, not a TextView.
 */
public class BadgeView {
}
