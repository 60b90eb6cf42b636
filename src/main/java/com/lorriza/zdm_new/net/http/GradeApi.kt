package com.lorriza.zdm_new.net.http

import com.lorriza.zdm_new.beans.HomeLabBean
import com.lorriza.zdm_new.beans.HomeListBean
import com.lorriza.zdm_new.beans.MyPrizeBean
import com.lorriza.zdm_new.beans.PacketListBean
import com.lorriza.zdm_new.beans.WinRecordBean
import com.lorriza.zdm_new.beans.WinResultBean
import com.lorriza.zdm_new.beans.WinSettingBean
import com.lorriza.zdm_new.beans.packetStatueBean

import io.reactivex.Observable

import lib.common.net.ServiceData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The shop's mobile API: every call is a form post to mobile/index.php, the module and action in
 * the query (act, op), the login key and the call's values as form fields.
 */
interface GradeApi {

    /** The home page's labels (tabs). */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getHomeLabs(@Query("act") act: String, @Query("op") op: String,
                    @Field("key") key: String): Observable<ServiceData<ArrayList<HomeLabBean>>>

    /** The member's newcomer red packet state. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getHomePacket(@Query("act") act: String, @Query("op") op: String,
                      @Field("key") key: String): Observable<ServiceData<packetStatueBean>>

    /** Claims the newcomer red packets tid; answers the server's message. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getHomePacketData(@Query("act") act: String, @Query("op") op: String,
                          @Field("key") key: String, @Field("tid") tid: String): Observable<ServiceData<String>>

    /** The modules of the home label id. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getHomeLabsData(@Query("act") act: String, @Query("op") op: String,
                        @Field("key") key: String, @Field("id") id: String): Observable<ServiceData<ArrayList<HomeListBean>>>

    /** The claimable red packets (type 1) or vouchers (type 2), page curpage. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getPacketList(@Query("act") act: String, @Query("op") op: String,
                      @Field("key") key: String, @Field("curpage") curpage: String,
                      @Field("type") type: String): Observable<ServiceData<PacketListBean>>

    /** Claims the red packet (type 1) or voucher (type 2) template tid; answers the server's message. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getPacket(@Query("act") act: String, @Query("op") op: String,
                  @Field("key") key: String, @Field("tid") tid: String,
                  @Field("type") type: String): Observable<ServiceData<String>>

    /** Draws once on the lucky wheel; answers the prize the server chose. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getRunResultData(@Query("act") act: String, @Query("op") op: String,
                         @Field("key") key: String): Observable<ServiceData<WinResultBean>>

    /** The lucky wheel's settings: prizes, chances left, rules. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getGameSettingData(@Query("act") act: String, @Query("op") op: String,
                           @Field("key") key: String): Observable<ServiceData<WinSettingBean>>

    /** The latest winners. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getGameRecordData(@Query("act") act: String, @Query("op") op: String,
                          @Field("key") key: String): Observable<ServiceData<ArrayList<WinRecordBean>>>

    /** The member's own prizes. */
    @FormUrlEncoded
    @POST("mobile/index.php")
    fun getGamePrizeData(@Query("act") act: String, @Query("op") op: String,
                         @Field("key") key: String): Observable<ServiceData<ArrayList<MyPrizeBean>>>
}
