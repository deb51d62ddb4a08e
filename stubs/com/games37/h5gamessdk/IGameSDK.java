/*
 * Stand-in for com.games37.h5gamessdk.IGameSDK of the 37 SDK plugin: only the version constant that
 * com.game.usdk.manager.AppQualityManager reads by reflection.
 */
package com.games37.h5gamessdk;

public interface IGameSDK {

    String SDK_VERSION = "1.0.0";
}
