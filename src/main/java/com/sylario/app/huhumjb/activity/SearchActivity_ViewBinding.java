/*
 * Fills SearchActivity's header and list fields from a root view, which defaults to the window's
 * decor view, and clears them in unbind, which may run only once. No listeners are attached here;
 * SearchActivity sets its own in initHeader, so these fields must be bound before initHeader runs.
 * Each lookup is required and type-checked, so renaming an id or changing a view type in
 * activity_search fails at bind time with the quoted field name.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.CustomeEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.header_etext_search = Utils.findRequiredViewAsType(source, R.id.header_etext_search, "field 'header_etext_search'", CustomeEditText.class);
    target.header_layout_search_reset = Utils.findRequiredViewAsType(source, R.id.header_layout_search_reset, "field 'header_layout_search_reset'", RelativeLayout.class);
    // header_back is a TextView in this layout, while ReplyActivity binds the same id as an
    // ImageView, so each layout decides the type.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", TextView.class);
    target.rv_history_hot = Utils.findRequiredViewAsType(source, R.id.rv_history_hot, "field 'rv_history_hot'", RecyclerView.class);
    target.rv_search_ok = Utils.findRequiredViewAsType(source, R.id.rv_search_ok, "field 'rv_search_ok'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_etext_search = null;
    target.header_layout_search_reset = null;
    target.header_back = null;
    target.rv_history_hot = null;
    target.rv_search_ok = null;
    target.layout_default = null;
  }
}
