package com.framework.base;

/**
 * Worker activity for full-screen pages without the swipe-back gesture (the splash screen).
 */
public abstract class BaseWorkerFragment_noBar_Activity_noLis extends BaseWorkerFragmentActivity {
}
