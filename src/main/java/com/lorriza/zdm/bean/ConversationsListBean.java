package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 话题列表
 *
 */
public class ConversationsListBean {
	
	/** 列表*/
	public List<ConversationsBean> conversations;

}
