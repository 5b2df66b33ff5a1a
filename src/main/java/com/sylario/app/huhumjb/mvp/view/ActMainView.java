package com.sylario.app.huhumjb.mvp.view;

/**
 * View contract whose presenter pushes an image set with a name, then time and logo setup.
 */
public interface ActMainView {
    void initMainImage(String url, final String url1, final String url2,final String name);

    void initMainTime();

    void initMainLogo();
}
