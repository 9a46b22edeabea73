/*
 * Receives the two balance warnings that MinutePayHandler maps from its minute reports.
 */
package com.talvevex.yzz.room.call

//监听分钟支付服务端返回状态，不足，将要不足
interface MinutePayListener {
    fun onBalanceInsufficient()
    fun onBalanceLow()
}
