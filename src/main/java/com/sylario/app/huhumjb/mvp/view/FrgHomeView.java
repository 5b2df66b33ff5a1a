/*
 * View callback contract with a single method that sets up a header.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface FrgHomeView {

    void initHeader();

}
