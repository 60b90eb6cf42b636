/*
 * Wraps the array of PinTuanBanner entries; PinTuanBean.parseMoudleJson fills it from a whole
 * module object through GsonUtils.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class PinTuanBannerList {
    public List<PinTuanBanner> array;
}
