/*
 * View callbacks for a main image with its open parameters, a time and a logo.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface ActMainView {
    void initMainImage(String url, final String opentype, final String openvar, final String ispresent);

    void initMainTime();

    void initMainLogo();
}
