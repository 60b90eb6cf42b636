/*
 * Holds the single ApiManage and lazily builds its GradeApi from BaseApiManage, whose Retrofit is
 * reset with the parameter interceptor when this companion loads.
 */
package com.lorriza.zdm_new.net.http

class ApiManage private constructor() {

    private var mGrade: GradeApi? = null

    fun gradeApi(): GradeApi? {
        if (mGrade == null) {
            mGrade = mManage.create(GradeApi::class.java)
        }
        return mGrade
    }

    companion object {

        val instance: ApiManage = ApiManage()

        private val mManage: BaseApiManage = BaseApiManage.instance

        init {
            mManage.reset()
        }
    }
}
