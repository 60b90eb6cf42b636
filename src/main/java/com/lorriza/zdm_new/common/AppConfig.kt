/*
 * Shared constants: the preferences file name and the logout broadcast action.
 */
package com.lorriza.zdm_new.common

/**
 * 应用配置文件
 *
 */
object AppConfig {
    const val PREFERENCES_NAME = "APP_NAME"
    const val BROADCAST_ACTION_LOGOUT = "Fin24_NEW_LOGOUT"
}
