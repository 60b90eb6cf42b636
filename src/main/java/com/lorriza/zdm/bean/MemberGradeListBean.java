/*
 * Wraps the member_grade list of MemberGradeBean entries in one object.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class MemberGradeListBean {
    public List<MemberGradeBean> member_grade;
}
