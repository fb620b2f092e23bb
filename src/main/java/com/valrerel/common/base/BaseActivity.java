package com.valrerel.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to the support FragmentActivity, which screens holding a support Fragment (the
 * GPS home's drawer menu) need; subclasses get plain Activity behaviour otherwise.
 */
public abstract class BaseActivity extends FragmentActivity {

}
