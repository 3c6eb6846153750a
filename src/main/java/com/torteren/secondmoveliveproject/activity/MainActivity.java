package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The main page, opened after login.
 */
public class MainActivity extends BaseActivityNew {
}
