/*
 * Installs itself as the default uncaught-exception handler through a lazily created singleton. On
 * the first uncaught exception it swaps in a handler that only logs later ones. It then keeps the
 * main thread's message loop running by re-entering Looper.loop() each time it throws.
 */
package com.sylario.app.base.Crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sylario.app.base.Utils.L;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashManager implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";
	/** 单例 */
	private static CrashManager instance;

	/** 使用Application的context来获取 */
	private CrashManager(Context context) {
		// Registration happens at construction, so nothing is handled until getInstance has been
		// called once.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** 获取单例 */
	public static CrashManager getInstance(Context context) {
		// 双重检测单例
		if (instance == null) {
			synchronized (CrashManager.class) {
				if (instance == null)
					return instance = new CrashManager(context.getApplicationContext());
			}
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread t, final Throwable e) {

		Runnable mainLoop = new Runnable() {  
            @Override  
            public void run() {  
               while(true) {  
                  try {  
                     Looper.loop(); 
                  } catch(Throwable e) { 
                	  L.i("主线程异常");
                  }  
               }  
             }  
     };  
		 	Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler () {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				L.i("子线程异常");
			}
		});
		// A crash on another thread cannot run the main loop itself, so the loop is posted to the
		// main looper's queue instead.
		if (t == Looper.getMainLooper().getThread()) {
			mainLoop.run();
		} else {
			new Handler(Looper.getMainLooper()).post(mainLoop);
		}
		
	}
}
