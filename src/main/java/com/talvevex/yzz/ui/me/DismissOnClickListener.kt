/*
 * Closes the given AlertDialog whenever the view it is attached to is tapped.
 */
package com.talvevex.yzz.ui.me

import android.support.v7.app.AlertDialog
import android.view.View

internal class DismissOnClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
