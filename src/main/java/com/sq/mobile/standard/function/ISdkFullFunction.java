package com.sq.mobile.standard.function;

/**
 * 用于调用插件实现类所有的业务方法
 */
public interface ISdkFullFunction extends IBusinessFunction, IActivityFunction {
}
