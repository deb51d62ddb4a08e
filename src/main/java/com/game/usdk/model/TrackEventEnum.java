package com.game.usdk.model;

/**
 * 上报的埋点事件
 */
public enum TrackEventEnum {
    LAUNCH_GAME,
    SDK_INVOKE_LOGIN,
    SDK_LOGIN_SUCCESS,
    SDK_LOGIN_FAIL,
    SDK_VERIFY_TOKEN_SUCCESS,
    SDK_VERIFY_TOKEN_FAIL,
    SDK_EXIT,
    SDK_PERMISSION_RESULT,
    GAME_SELECT_SERVER,
    GAME_CREATE_ROLE,
    GAME_ENTER_GAME
}
