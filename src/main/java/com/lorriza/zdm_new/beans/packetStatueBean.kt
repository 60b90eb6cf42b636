package com.lorriza.zdm_new.beans

/**
 * The newcomer red packet state of the member: is_newcomers 1 marks a newcomer, status 1 that the
 * packet can still be claimed; the pictures are the floating icon and the popup, redpacketIds the
 * packets a claim asks for.
 */
data class packetStatueBean(var is_newcomers: Int = 0) {
    /**
     * These are declared in the body, so they stay out of equals, hashCode, toString and copy.
     */
    var status: Int = 0
    var pic_url: String = ""
    var sus_pic_url: String = ""
    var redpacketIds: String = ""
    var title: String = ""
}
