/*
 * Starts PickerService when the specific alarm broadcast action arrives, and ignores any other
 * action.
 */
package com.sylario.app.huhumjb.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.Utils.L;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 收到闹钟，启动定时服务
        if ("com.sylario.app.sendAlarmEveryday".equals(intent.getAction())) {
            Intent i = new Intent(context, PickerService.class);

            try {
                // Any exception from starting the service is only logged, so onReceive always
                // returns normally.
                context.startService(i);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

}
