/*
 * Binds the order detail screen's view fields and click handlers to the views found in `source`,
 * and returns an unbinder that clears them again. `bind` looks up each required view by id, casts
 * it into the target's field, and attaches debouncing click listeners for the pay row, call-phone
 * view and recharge view. Each listener forwards to `target.onClick`. The three clickable views
 * are also kept on the unbinder, so `unbind` can detach their listeners. `unbind` works once; a
 * second call throws.
 */
package com.selralia.kdsj.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class UserOrderDetailActivity$$ViewBinder<T extends UserOrderDetailActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be stored on it as soon as it
        // is found.
        UserOrderDetailBinding<T> unbinder = createUnbinder(target);
        target.driverInfoView = finder.castView(
                finder.findRequiredView(source, R.id.driverInfoView, "field 'driverInfoView'"), R.id.driverInfoView, "field 'driverInfoView'");
        View view;
        // The description string names both the field and the method; it is used in the error
        // raised when the required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.rl_pay, "field 'rl_pay' and method 'onClick'");
        target.rl_pay = finder.castView(
                view, R.id.rl_pay, "field 'rl_pay'");
        unbinder.rlPayView = view;
        // `DebouncingOnClickListener` drops repeat clicks that arrive in quick succession, so a
        // double tap triggers `onClick` only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_order_status = finder.castView(
                finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'"), R.id.tv_order_status, "field 'tv_order_status'");
        target.tv_price = finder.castView(
                finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");

        // The call-phone view has no field on the activity, so the unbinder is the only place that
        // keeps it for later listener removal.
        view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
        unbinder.callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.rechargeView, "method 'onClick'");
        unbinder.rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    /**
     * Protected, so a subclass can supply a different unbinder.
     */
    protected UserOrderDetailBinding<T> createUnbinder(T target) {
        return new UserOrderDetailBinding<>(target);
    }

    protected static class UserOrderDetailBinding<T extends UserOrderDetailActivity>
            implements Unbinder {
        /**
         * Nulled by `unbind`, which makes it the already-unbound marker.
         */
        private T target;
        View rlPayView;
        View callPhoneView;
        View rechargeView;

        protected UserOrderDetailBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * The pay row listener is removed through the stored `rlPayView`, not `target.rl_pay`, so
         * the order of these lines does not matter.
         */
        protected void unbindViews(T target) {
            target.driverInfoView = null;
            rlPayView.setOnClickListener(null);
            target.rl_pay = null;
            target.tv_order_status = null;
            target.tv_price = null;
            callPhoneView.setOnClickListener(null);
            rechargeView.setOnClickListener(null);
        }
    }
}
