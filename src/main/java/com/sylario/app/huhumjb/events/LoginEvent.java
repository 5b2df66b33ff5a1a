/*
 * Event whose isLogin reads the login flag from Profile at call time, not when created.
 */
package com.sylario.app.huhumjb.events;

import com.sylario.app.common.preference.Profile;

public class LoginEvent {


    public boolean isLogin() {

        return Profile.isLogin();
    }

}
