/*
 * Wraps the red packet list; equality compares list contents.
 */
package com.lorriza.zdm_new.beans

import java.util.ArrayList

data class MoneyBean (val redpacket_list: ArrayList<RedPacketBean> )
