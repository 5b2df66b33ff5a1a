/*
 * Binds RedPacketRuleActivity's header title and rule content views from a root view and sends
 * header_back clicks to its onClick, which finishes the activity; unbind reverses this and may run
 * only once. The one-argument constructor roots lookups at the window's decor view, so the layout
 * must already be set. A missing id or a wrong view type throws with the quoted description.
 */
package com.sylario.app.huhumjb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;

public class RedPacketRuleActivity_ViewBinding implements Unbinder {
  private RedPacketRuleActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds the activity.
   */
  private View viewHeaderBack;

  public RedPacketRuleActivity_ViewBinding(RedPacketRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketRuleActivity_ViewBinding(final RedPacketRuleActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.red_packet_rule_content = Utils.findRequiredViewAsType(source, R.id.red_packet_rule_content, "field 'red_packet_rule_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.red_packet_rule_content = null;

    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
