/*
 * Binds RedPacketActivity's views from a root view into the activity's public fields and sends
 * clicks on five views to its single onClick(View); unbind undoes both. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set.
 * Each lookup is required, so a missing id or a wrong view type throws with the quoted field
 * description, and the layout has to keep these ids and types. The five clickable views are also
 * kept in private fields so unbind can remove their listeners, and unbind may run only once.
 */
package com.sylario.app.huhumjb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhumjb.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import pl.droidsonroids.gif.GifImageView;

public class RedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards, which marks the binding as cleared.
   */
  private RedPacketActivity target;

  /**
   * Clickable views are stored apart from the target's fields because header_back has no target
   * field, and unbind needs every one of them to drop its listener.
   */
  private View viewRedPacketRule;

  private View viewRedPacketSend;

  private View viewRedPacketRecord;

  private View viewRedPacketTakeCash;

  private View viewHeaderBack;

  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found once, cast into the target field, saved
    // for unbind, then given a listener.
    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_rule, "field 'red_packet_rule' and method 'onClick'");
    target.red_packet_rule = Utils.castView(view, R.id.red_packet_rule, "field 'red_packet_rule'", TextView.class);
    viewRedPacketRule = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a posted
    // task, so a fast double tap reaches onClick once; the activity tells the sources apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.red_packet_label = Utils.findRequiredViewAsType(source, R.id.red_packet_label, "field 'red_packet_label'", TextView.class);
    target.rv_red_packet = Utils.findRequiredViewAsType(source, R.id.rv_red_packet, "field 'rv_red_packet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_send, "field 'red_packet_send' and method 'onClick'");
    target.red_packet_send = Utils.castView(view, R.id.red_packet_send, "field 'red_packet_send'", RoundedImageView.class);
    viewRedPacketSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packet_record, "field 'red_packet_record' and method 'onClick'");
    target.red_packet_record = Utils.castView(view, R.id.red_packet_record, "field 'red_packet_record'", TextView.class);
    viewRedPacketRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.red_packet_record_play = Utils.findRequiredViewAsType(source, R.id.red_packet_record_play, "field 'red_packet_record_play'", TextView.class);
    target.red_packet_record_play_layout = Utils.findRequiredViewAsType(source, R.id.red_packet_record_play_layout, "field 'red_packet_record_play_layout'", FrameLayout.class);
    target.red_packet_gif_player = Utils.findRequiredViewAsType(source, R.id.red_packet_gif_player, "field 'red_packet_gif_player'", GifImageView.class);
    target.red_packet_gif_img = Utils.findRequiredViewAsType(source, R.id.red_packet_gif_img, "field 'red_packet_gif_img'", ImageView.class);
    target.red_packet_record_again = Utils.findRequiredViewAsType(source, R.id.red_packet_record_again, "field 'red_packet_record_again'", TextView.class);
    target.red_packet_money = Utils.findRequiredViewAsType(source, R.id.red_packet_money, "field 'red_packet_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_take_cash, "field 'red_packet_take_cash' and method 'onClick'");
    target.red_packet_take_cash = Utils.castView(view, R.id.red_packet_take_cash, "field 'red_packet_take_cash'", TextView.class);
    viewRedPacketTakeCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // header_back is bound only for its click, with no field on the activity, so viewHeaderBack is
    // the only reference to it here.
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
    RedPacketActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the views be collected with the activity, and any later use
    // fails as a null reference.
    target.header_title = null;
    target.red_packet_rule = null;
    target.red_packet_label = null;
    target.rv_red_packet = null;
    target.red_packet_send = null;
    target.red_packet_record = null;
    target.red_packet_record_play = null;
    target.red_packet_record_play_layout = null;
    target.red_packet_gif_player = null;
    target.red_packet_gif_img = null;
    target.red_packet_record_again = null;
    target.red_packet_money = null;
    target.red_packet_take_cash = null;

    // Listeners are cleared before the references are dropped because each anonymous listener
    // holds the target activity.
    viewRedPacketRule.setOnClickListener(null);
    viewRedPacketRule = null;
    viewRedPacketSend.setOnClickListener(null);
    viewRedPacketSend = null;
    viewRedPacketRecord.setOnClickListener(null);
    viewRedPacketRecord = null;
    viewRedPacketTakeCash.setOnClickListener(null);
    viewRedPacketTakeCash = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
