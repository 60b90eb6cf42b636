/*
 * Pairs an ArrayList of RedPacketBean entries with one totalBean value, both fixed at
 * construction.
 */
package com.lorriza.zdm_new.beans

import java.util.ArrayList

data class PacketListBean(val redpacket_list:ArrayList<RedPacketBean>,val data:totalBean)
