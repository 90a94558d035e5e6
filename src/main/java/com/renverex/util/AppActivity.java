/*
 * Empty subclass of BaseActivity that inherits its multi-touch filtering unchanged.
 */
package com.renverex.util;

public class AppActivity extends BaseActivity {
}
