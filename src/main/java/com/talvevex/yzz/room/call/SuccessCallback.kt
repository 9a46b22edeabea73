/*
 * Success-only callback, which postChatPermission calls once the server accepts the request.
 */
package com.talvevex.yzz.room.call

interface SuccessCallback {
    fun onSuccess()
}
