/*
 * Contract for a screen fed by three model requests: getGameData, getGameRecord and getGameSetting
 * each answer through their matching view update, and any of them may end in updateFailed.
 */
package com.lorriza.zdm_new.ententes

import com.lorriza.zdm_new.base.BaseAppView
import com.lorriza.zdm_new.beans.WinRecordBean
import com.lorriza.zdm_new.beans.WinResultBean
import com.lorriza.zdm_new.beans.WinSettingBean

interface RuanEntente {

    interface IView : BaseAppView {

        fun updateGame(date : WinResultBean)

         fun updateRecord(date : ArrayList<WinRecordBean>)

        fun updateFailed(msg: String)

        fun updateGameSetting(date: WinSettingBean)
    }

    interface IModel {

        fun getGameData()

        fun getGameRecord()

        fun getGameSetting()
    }
}
