/*
 * Connects the charge detail screen's fields to views in its layout and later disconnects them.
 * bind looks up each required view by id, casts it to the field's type, stores it on the target,
 * and returns a ChargeDetailBindings holder. Calling unbind on that holder nulls the same fields,
 * and a second unbind throws IllegalStateException.
 */
package com.selralia.kdsj.ui.order;

import android.view.View;

import com.selralia.kdsj.R;

/**
 * The type parameter lets this binder fill a ChargeDetailActivity or any subclass of it.
 */
public class ChargeDetailActivity$$ViewBinder<T extends com.selralia.kdsj.ui.order.ChargeDetailActivity> implements butterknife.internal.ViewBinder<T> {


  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // The holder keeps the target so unbind can clear the fields later.
    com.selralia.kdsj.ui.order.ChargeDetailActivity$$ViewBinder.ChargeDetailBindings<T> viewBinding = createHolder(target);
    View view;
    // The description string is used in the failure message if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    // castView checks that the found view matches the field's type before it is assigned.
    target.tv_price = (android.widget.TextView)finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.ttlv_start_money, "field 'ttlv_start_money'");
    target.ttlv_start_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_start_money, "field 'ttlv_start_money'");
    view = finder.findRequiredView(source, R.id.ttlv_wait_money, "field 'ttlv_wait_money'");
    target.ttlv_wait_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_wait_money, "field 'ttlv_wait_money'");
    view = finder.findRequiredView(source, R.id.ttlv_mile_money, "field 'ttlv_mile_money'");
    target.ttlv_mile_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_mile_money, "field 'ttlv_mile_money'");
    view = finder.findRequiredView(source, R.id.ttlv_discount_money, "field 'ttlv_discount_money'");
    target.ttlv_discount_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_discount_money, "field 'ttlv_discount_money'");
    view = finder.findRequiredView(source, R.id.ttlv_platform_money, "field 'ttlv_platform_money'");
    target.ttlv_platform_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_platform_money, "field 'ttlv_platform_money'");
    view = finder.findRequiredView(source, R.id.ttlv_other_money, "field 'ttlv_other_money'");
    target.ttlv_other_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_other_money, "field 'ttlv_other_money'");
    view = finder.findRequiredView(source, R.id.ttlv_time_money, "field 'ttlv_time_money'");
    target.ttlv_time_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_time_money, "field 'ttlv_time_money'");
    view = finder.findRequiredView(source, R.id.ttlv_night_money, "field 'ttlv_night_money'");
    target.ttlv_night_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_night_money, "field 'ttlv_night_money'");
    view = finder.findRequiredView(source, R.id.ttlv_long_money, "field 'ttlv_long_money'");
    target.ttlv_long_money = (com.xilada.xldutils.view.TwoTextLinearView)finder.castView(view, R.id.ttlv_long_money, "field 'ttlv_long_money'");
    view = finder.findRequiredView(source, R.id.tv_other_detail, "field 'tv_other_detail'");
    target.tv_other_detail = (android.widget.TextView)finder.castView(view, R.id.tv_other_detail, "field 'tv_other_detail'");
    // The caller keeps this holder and calls unbind on it when the views should be released.
    return viewBinding;
  }

  /**
   * Because it is protected, subclasses can override it to return a different holder.
   */
  protected com.selralia.kdsj.ui.order.ChargeDetailActivity$$ViewBinder.ChargeDetailBindings<T> createHolder(T target) {
    return new com.selralia.kdsj.ui.order.ChargeDetailActivity$$ViewBinder.ChargeDetailBindings<T>(target);
  }


  /**
   * Holds the bound activity between bind and unbind. The holder, not the binder, owns the
   * clearing.
   */
  protected static class ChargeDetailBindings<T extends com.selralia.kdsj.ui.order.ChargeDetailActivity> implements butterknife.Unbinder {
    private T target;

    protected ChargeDetailBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference makes the holder stop pointing at the activity, and makes repeat
      // calls hit the check above.
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. A field added in bind must also be cleared
     * here.
     */
    protected void clearFields(T target) {
      target.tv_price = null;
      target.ttlv_start_money = null;
      target.ttlv_wait_money = null;
      target.ttlv_mile_money = null;
      target.ttlv_discount_money = null;
      target.ttlv_platform_money = null;
      target.ttlv_other_money = null;
      target.ttlv_time_money = null;
      target.ttlv_night_money = null;
      target.ttlv_long_money = null;
      target.tv_other_detail = null;
    }
  }
}
