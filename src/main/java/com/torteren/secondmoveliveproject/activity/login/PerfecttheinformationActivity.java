package com.torteren.secondmoveliveproject.activity.login;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Where a new user fills in the profile.
 */
public class PerfecttheinformationActivity extends BaseActivityNew {
}
