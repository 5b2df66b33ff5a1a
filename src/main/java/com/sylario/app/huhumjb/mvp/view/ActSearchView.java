/*
 * View callbacks for header, history and hot lists, request view and closing the input method.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface ActSearchView {

    void initHeader();

    void initSearchHistoryAndHotView();
    void closeInputMethod();
    void initSearchRequestView();
}
