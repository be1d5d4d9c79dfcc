package com.briteto.parent.command.mainhub;

/**
 * 描述: 业务处理回调接口
 */
public interface CommandCallback {

    /**
     * 关键命令处理成功时的返回
     */
    void onResult(String cmd);

    /**
     * 命令错误时的返回
     */
    void onResultCode(int errorCode, String cmd);

}
