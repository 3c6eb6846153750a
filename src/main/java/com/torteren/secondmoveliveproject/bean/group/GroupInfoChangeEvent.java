package com.torteren.secondmoveliveproject.bean.group;

/** A group's settings changed; groupInfo is the group as changed. */
public class GroupInfoChangeEvent {
    public GroupInfoBean groupInfo;

    public GroupInfoChangeEvent(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }
}
