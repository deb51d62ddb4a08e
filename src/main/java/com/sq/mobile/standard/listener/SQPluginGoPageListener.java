/*
 * Feature page callback reporting success or failure for a feature id.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginGoPageListener extends SQPluginBaseListener{
    void performSuccess(int feature);
    void performFail(int feature, String desc);
}
