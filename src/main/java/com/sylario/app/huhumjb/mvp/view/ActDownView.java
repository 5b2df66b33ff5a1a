/*
 * View callbacks: range title from three strings, story list by position, checkboxes, header.
 */
package com.sylario.app.huhumjb.mvp.view;

public interface ActDownView {
    void initSelectTitle(String storyNum, String start, String end);

    void initStoryList(Integer position);

    void initCheckBox();

    void initHeader();
}
