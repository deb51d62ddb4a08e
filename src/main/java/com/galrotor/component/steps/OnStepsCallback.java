package com.galrotor.component.steps;

/**
 * 步数获取结果回调，在主线程回调一次
 */
public interface OnStepsCallback {

    void onSteps(StepsInfo info);

}
