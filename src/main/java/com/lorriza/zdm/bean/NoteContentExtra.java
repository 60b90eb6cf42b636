/*
 * Groups the UserModel and TopicModel lists from textutillib that go with a note's content.
 */
package com.lorriza.zdm.bean;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

public class NoteContentExtra {
    public List<UserModel> memebrs;
    public List<TopicModel> conversations;
}
