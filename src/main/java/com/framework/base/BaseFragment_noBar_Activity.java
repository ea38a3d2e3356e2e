package com.framework.base;

/**
 * Base of the tab pages hosted in a tab screen; they use only the plain activity API.
 */
public abstract class BaseFragment_noBar_Activity extends BaseFragmentActivity {
}
