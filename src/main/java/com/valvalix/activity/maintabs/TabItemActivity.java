package com.valvalix.activity.maintabs;

import com.valvalix.BaseActivity;

/**
 * Common base type for the activities shown inside the main tabs.
 */
public abstract class TabItemActivity extends BaseActivity {

}
