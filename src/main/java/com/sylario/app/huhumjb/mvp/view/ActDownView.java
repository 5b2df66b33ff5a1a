package com.sylario.app.huhumjb.mvp.view;

/**
 * View contract for a screen whose presenter drives header, checkbox, title and list setup through
 * these callbacks.
 */
public interface ActDownView {
    void initSelectTitle(String inter, String was, String downCount);

    void initStoryList(Integer deleteFlag);

    void initCheckBox();

    void initHeader();
}
