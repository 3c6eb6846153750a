package com.torteren.secondmoveliveproject.bean.circle;

/** The owner's income from a circle; a null value is shown as "0". */
public class CircleStatisticsBean {
    public String allPayUser;
    public String allMoney;
    public String allGuardMoney;
    public String allTrendsMoney;
    public String allWechatMoney;
    public String allVipMoney;
    public String allDiaMoney;
    public String allJoinOtherMoney;
    public String yesterdayMoney;
    public String sevenDayMoney;
}
