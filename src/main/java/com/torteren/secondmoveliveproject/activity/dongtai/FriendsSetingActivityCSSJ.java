package com.torteren.secondmoveliveproject.activity.dongtai;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Settings for another user: remark, dynamics visibility, chat.
 */
public class FriendsSetingActivityCSSJ extends BaseActivityNew {
}
