/*
 * Keeps five mutable user fields, and being Serializable, instances can go through Java
 * serialization.
 */
package com.lorriza.zdm_new.beans

import java.io.Serializable

data class UserInfoBean(var userName:String,var userSex:Int,var userIcon:String,var channelName:String,var channelLogo:String):Serializable
