package com.torteren.secondmoveliveproject.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The service rules: one line per rule and a closing note.
 */
public class GoddessServiceRuleBean {
    public List<String> serviceNumRules = new ArrayList<>();
    public String otherStr;
}
