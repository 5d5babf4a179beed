/*
 * Wires MainActivity's layout to its fields and click handler. bind looks up each required view by
 * id and casts it into the matching field on the target. For seven clickable views it attaches a
 * debouncing listener that forwards to target.onClick, and records those views in a BindingHolder,
 * which bind returns as the Unbinder. Calling unbind once nulls every field set in bind, detaches
 * those listeners and drops the target; a second call throws. Every id must exist in the source,
 * because each lookup is required and fails otherwise.
 */
package com.selralia.kdsj.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

/**
 * Binder for any MainActivity subtype T. All writes go straight into the target's package-visible
 * fields, so those fields must keep the names and view types used here.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created first so each clickable view can be recorded in it as soon as its
        // listener is set; subclasses can swap the holder type by overriding createHolder.
        MainActivity$$ViewBinder.BindingHolder<T> holder = createHolder(target);
        // findRequiredView fails with the quoted description when the id is absent from the
        // source; castView then converts the view to the field's declared type and uses the same
        // description if the cast does not fit.
        target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"),
                R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.bottomView = finder.castView(finder.findRequiredView(source, R.id.bottom, "field 'bottomView'"),
                R.id.bottom, "field 'bottomView'");
        // For views that are both a field and a click target, the found view is kept in a local so
        // one lookup serves the field assignment, the holder entry and the listener registration.
        View view = finder.findRequiredView(source, R.id.ll_wallet, "field 'll_wallet' and method 'onClick'");
        target.ll_wallet = finder.castView(view, R.id.ll_wallet, "field 'll_wallet'");
        // The holder keeps its own reference because unbind needs the view to remove the listener
        // even after the target's field has been nulled.
        holder.walletView = view;
        // Each debouncing listener only forwards to target.onClick, which branches on the view id,
        // so every clickable view in this binder shares one handler; rapid repeat clicks are
        // collapsed by the library before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_work_status, "field 'tv_work_status' and method 'onClick'");
        target.tv_work_status = finder.castView(view, R.id.tv_work_status, "field 'tv_work_status'");
        holder.workStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status' and method 'onClick'");
        target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
        holder.orderStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views get a field but no listener, so they are not recorded in the holder
        // and unbind only nulls their field.
        target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"),
                R.id.tv_time, "field 'tv_time'");
        target.ll_new_order = finder.castView(finder.findRequiredView(source, R.id.ll_new_order,
                "field 'll_new_order'"), R.id.ll_new_order, "field 'll_new_order'");
        target.ll_normal_status = finder.castView(finder.findRequiredView(source, R.id.ll_normal_status,
                "field 'll_normal_status'"), R.id.ll_normal_status, "field 'll_normal_status'");
        target.tv_start_address = finder.castView(finder.findRequiredView(source, R.id.tv_start_address,
                "field 'tv_start_address'"), R.id.tv_start_address, "field 'tv_start_address'");
        target.tv_distance = finder.castView(finder.findRequiredView(source, R.id.tv_distance,
                "field 'tv_distance'"), R.id.tv_distance, "field 'tv_distance'");
        target.tv_car_pool = finder.castView(finder.findRequiredView(source, R.id.tv_car_pool,
                "field 'tv_car_pool'"), R.id.tv_car_pool, "field 'tv_car_pool'");
        target.tv_end_address = finder.castView(finder.findRequiredView(source, R.id.tv_end_address,
                "field 'tv_end_address'"), R.id.tv_end_address, "field 'tv_end_address'");
        target.xttv_orderTotalCount = finder.castView(finder.findRequiredView(source, R.id.xttv_orderTotalCount,
                "field 'xttv_orderTotalCount'"), R.id.xttv_orderTotalCount, "field 'xttv_orderTotalCount'");
        target.xttv_score = finder.castView(finder.findRequiredView(source, R.id.xttv_score,
                "field 'xttv_score'"), R.id.xttv_score, "field 'xttv_score'");
        target.xttv_orderCancelScale = finder.castView(finder.findRequiredView(source, R.id.xttv_orderCancelScale,
                "field 'xttv_orderCancelScale'"), R.id.xttv_orderCancelScale, "field 'xttv_orderCancelScale'");
        target.xttv_rankingList = finder.castView(finder.findRequiredView(source, R.id.xttv_rankingList,
                "field 'xttv_rankingList'"), R.id.xttv_rankingList, "field 'xttv_rankingList'");
        target.tv_orderTotalMoney = finder.castView(finder.findRequiredView(source, R.id.tv_orderTotalMoney,
                "field 'tv_orderTotalMoney'"), R.id.tv_orderTotalMoney, "field 'tv_orderTotalMoney'");
        target.tv_status = finder.castView(finder.findRequiredView(source, R.id.tv_status,
                "field 'tv_status'"), R.id.tv_status, "field 'tv_status'");
        view = finder.findRequiredView(source, R.id.tv_booking_order, "field 'tv_booking_order' and method 'onClick'");
        target.tv_booking_order = finder.castView(view, R.id.tv_booking_order, "field 'tv_booking_order'");
        holder.bookingOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cb_kuaida = finder.castView(finder.findRequiredView(source, R.id.main_cb_kuaida, "field 'cb_kuaida'"),
                R.id.main_cb_kuaida, "field 'cb_kuaida'");
        target.cb_shushi = finder.castView(finder.findRequiredView(source, R.id.main_cb_shushi, "field 'cb_shushi'"),
                R.id.main_cb_shushi, "field 'cb_shushi'");
        target.cb_haohua = finder.castView(finder.findRequiredView(source, R.id.main_cb_haohua, "field 'cb_haohua'"),
                R.id.main_cb_haohua, "field 'cb_haohua'");
        // tv_order, tv_closeOrderView and tv_nearby_service are click targets without a field on
        // the activity; the holder reference is the only handle that clearFields can use to detach
        // them.
        view = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");
        holder.orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_closeOrderView, "method 'onClick'");
        holder.closeOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nearby_service, "method 'onClick'");
        holder.nearbyServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The caller must keep this Unbinder; it is the only object able to clear these bindings
        // later.
        return holder;
    }

    /**
     * Factory hook used once per bind call; the holder it returns owns the target reference until
     * unbind.
     */
    protected MainActivity$$ViewBinder.BindingHolder<T> createHolder(T target) {
        return new MainActivity$$ViewBinder.BindingHolder<T>(target);
    }

    /**
     * Holds the bound target plus the seven views that received click listeners, so unbinding can
     * undo exactly what bind attached.
     */
    protected static class BindingHolder<T extends MainActivity> implements Unbinder {
        /**
         * Non-null from construction until the first unbind; null afterwards marks the bindings as
         * cleared.
         */
        private T target;
        View nearbyServiceView;
        View orderView;
        View bookingOrderView;
        View orderStatusView;
        View workStatusView;
        View walletView;
        View closeOrderView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        /**
         * One-shot: the first call clears and nulls target, and any further call sees null and
         * throws IllegalStateException.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // clearFields runs before target is nulled because it writes through the target it
                // is passed.
                clearFields(target);
                target = null;
            }
        }

        /**
         * Mirrors bind in the same order: every field assigned there is set to null, and each of
         * the seven recorded views has its listener removed, so the anonymous listeners that
         * capture the target are no longer reachable from the view tree.
         */
        protected void clearFields(T target) {
            target.mSwipeRefreshLayout = null;
            target.bottomView = null;
            // Listener removal happens through the holder's view, not the target field, so it
            // still works while the field is being nulled next to it.
            walletView.setOnClickListener(null);
            target.ll_wallet = null;
            workStatusView.setOnClickListener(null);
            target.tv_work_status = null;
            orderStatusView.setOnClickListener(null);
            target.tv_order_status = null;
            target.tv_time = null;
            target.ll_new_order = null;
            target.ll_normal_status = null;
            target.tv_start_address = null;
            target.tv_distance = null;
            target.tv_car_pool = null;
            target.tv_end_address = null;
            target.xttv_orderTotalCount = null;
            target.xttv_score = null;
            target.xttv_orderCancelScale = null;
            target.xttv_rankingList = null;
            target.tv_orderTotalMoney = null;
            target.tv_status = null;
            bookingOrderView.setOnClickListener(null);
            target.tv_booking_order = null;
            target.cb_kuaida = null;
            target.cb_shushi = null;
            target.cb_haohua = null;
            orderView.setOnClickListener(null);
            closeOrderView.setOnClickListener(null);
            nearbyServiceView.setOnClickListener(null);
        }
    }
}
