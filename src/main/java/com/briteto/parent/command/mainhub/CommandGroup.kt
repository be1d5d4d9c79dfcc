package com.briteto.parent.command.mainhub

import androidx.annotation.Keep

/**
 * 描述：访问主控组枚举值
 */
@Keep
enum class CommandGroup(value: String) {
    /** 发送的命令 */
    OnCommand("OnCommand"),

    /** 回传的结果 */
    OnCallbackCommand("OnCallbackCommand"),

    /** 同步数据 */
    OnDeviceSyncCommand("OnDeviceSyncCommand")

}
