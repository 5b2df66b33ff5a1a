/*
 * Declares the presenter, model and view roles shared by screens: a presenter is attached to a
 * context, started, then destroyed, while a view can show or cancel a dialog.
 */
package com.sylario.app.common.base.contract

import android.content.Context

interface BaseContract {

    interface Presenter {

        fun attachView(context: Context)

        fun onStart()

        fun onDestroy()

    }

    interface Model {

        fun onDestroy()

    }

    interface View {
        /**
         * 显示对话框
         * @param message 消息内容
         * @param cancelable 是否允许取消
         */
        fun showDialog(message: String? = null, cancelable: Boolean = true)

        /**
         * Closes whatever showDialog opened; BaseFragment calls it from onDestroy.
         */
        fun cancelDialog()

    }

}
