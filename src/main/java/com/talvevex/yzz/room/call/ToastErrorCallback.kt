/*
 * Base callback that shows any request error as a short toast, leaving subclasses to implement
 * onResponse.
 */
package com.talvevex.yzz.room.call

import com.blankj.utilcode.util.ToastUtils
import com.pelridor.erban.libcommon.net.http.ApiClient

abstract class ToastErrorCallback<T> : ApiClient.Callback<T>() {

    override fun onError(e: Exception?) {
        ToastUtils.showShort(e?.message)
    }
}
