package com.valrerel.common.base;

import android.app.Activity;

/**
 * Adds nothing to Activity; subclasses get plain Activity behaviour.
 */
public abstract class BaseActivity extends Activity {

}
