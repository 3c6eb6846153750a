/*
 * Figures stay strings as received; nothing here parses or sums them, and any may be null.
 */
package com.torteren.secondmoveliveproject.bean.group;

/** The owner's figures of a group. */
public class GroupStatisticsBean {
    public String allPayUser;
    public String userNum;
    public String directSaleMoney;
    public String disMoney;
    public String yesterdayMoneyBySociety;
    public String sevenDayMoneyBySociety;
}
