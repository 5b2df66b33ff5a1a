package com.sylario.app.base.Bean;

import com.sylario.app.base.RecyclerAdapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * A group of the voice diary list (ExRecyclerViewAdapter): a title (the year, or "" for no title
 * row text) and the diaries under it.
 */
public class GroupBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean> {

    private final List<ChildBean> children;
    private final String name;

    public GroupBean(List<ChildBean> children, String name) {
        // Kept as given, not copied. A null list counts as no children, so the adapter never calls
        // getChildAt, which would throw on it.
        this.children = children;
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public ChildBean getChildAt(int childIndex) {
        return children.get(childIndex);
    }
}
