/*
 * Empty Retrofit interface that BaseApiManage.commonApi turns into a proxy.
 */
package com.lorriza.zdm_new.net.http

interface CommonApi
