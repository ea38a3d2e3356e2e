package com.framework.base;

/**
 * Worker activity that never turns on the swipe-back gesture (screens with their own paging).
 */
public abstract class BaseWorkerFragmentActivity_noLis extends BaseWorkerFragmentActivity {
}
