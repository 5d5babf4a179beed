/*
 * Wires the views and listeners that SettlementOrderActivity declares. bind looks up each required
 * view in the source by resource id, assigns it to the activity's field, and attaches listeners
 * that forward text edits and the action click to the activity's handlers. It returns a Bindings
 * object that keeps each listened-to view together with the watcher instance it was given, so
 * unbind can later detach exactly those listeners and null the activity's fields. bind needs the
 * layout to exist already, and unbind works only once per Bindings.
 */
package com.selralia.kdsj.ui.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

/**
 * Binder for SettlementOrderActivity or any subclass of it; the generic bound lets a subclass
 * reuse the same field and handler wiring.
 */
public class SettlementOrderActivity$$ViewBinder<T extends SettlementOrderActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before any lookup so each view and its listener can be recorded on it as they
        // are attached.
        Bindings<T> unbinder = createBindings(target);
        // A required lookup: if the id is missing from the source, binding fails with an error
        // naming the quoted field, rather than leaving the field null.
        target.tv_total_money = finder.castView(finder.findRequiredView(source, R.id.tv_total_money, "field 'tv_total_money'"), R.id.tv_total_money, "field 'tv_total_money'");
        target.tv_start_money = finder.castView(finder.findRequiredView(source, R.id.tv_start_money, "field 'tv_start_money'"), R.id.tv_start_money, "field 'tv_start_money'");
        target.tv_waiting_time = finder.castView(finder.findRequiredView(source, R.id.tv_waiting_time, "field 'tv_waiting_time'"), R.id.tv_waiting_time, "field 'tv_waiting_time'");
        target.tv_waiting_cost = finder.castView(finder.findRequiredView(source, R.id.tv_waiting_cost, "field 'tv_waiting_cost'"), R.id.tv_waiting_cost, "field 'tv_waiting_cost'");
        target.tv_night_mile = finder.castView(finder.findRequiredView(source, R.id.tv_night_mile, "field 'tv_night_mile'"), R.id.tv_night_mile, "field 'tv_night_mile'");
        target.tv_night_price = finder.castView(finder.findRequiredView(source, R.id.tv_night_price, "field 'tv_night_price'"), R.id.tv_night_price, "field 'tv_night_price'");
        target.tv_long_mile = finder.castView(finder.findRequiredView(source, R.id.tv_long_mile, "field 'tv_long_mile'"), R.id.tv_long_mile, "field 'tv_long_mile'");
        target.tv_long_price = finder.castView(finder.findRequiredView(source, R.id.tv_long_price, "field 'tv_long_price'"), R.id.tv_long_price, "field 'tv_long_price'");
        // One lookup serves both the field and the listener, so the description names both; the
        // raw view is kept so unbind can remove the same watcher from it.
        View view = finder.findRequiredView(source, R.id.et_other_money, "field 'et_other_money' and method 'onMoneyChanged'");
        target.et_other_money = finder.castView(view, R.id.et_other_money, "field 'et_other_money'");
        unbinder.otherMoneyView = view;
        ((TextView) view).addTextChangedListener(unbinder.otherMoneyWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the after-change callback forwards, and it passes the live Editable so
            // onMoneyChanged works on the current text; the other two callbacks are empty.
            @Override
            public void afterTextChanged(Editable s) {
                target.onMoneyChanged(s);
            }
        });
        target.tv_driving_distance = finder.castView(finder.findRequiredView(source, R.id.tv_driving_distance, "field 'tv_driving_distance'"), R.id.tv_driving_distance, "field 'tv_driving_distance'");
        target.tv_driving_price = finder.castView(finder.findRequiredView(source, R.id.tv_driving_price, "field 'tv_driving_price'"), R.id.tv_driving_price, "field 'tv_driving_price'");
        // The remark box forwards from the during-change callback instead, firing on each edit
        // with no arguments passed on.
        view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark' and method 'onTextChanged'");
        target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
        unbinder.remarkView = view;
        ((TextView) view).addTextChangedListener(unbinder.remarkWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        target.tv_serverMoney = finder.castView(finder.findRequiredView(source, R.id.tv_serverMoney, "field 'tv_serverMoney'"), R.id.tv_serverMoney, "field 'tv_serverMoney'");
        target.tv_waitTime = finder.castView(finder.findRequiredView(source, R.id.tv_wait_time, "field 'tv_waitTime'"), R.id.tv_wait_time, "field 'tv_waitTime'");
        target.tv_waitMoney = finder.castView(finder.findRequiredView(source, R.id.tv_wait_money, "field 'tv_waitMoney'"), R.id.tv_wait_money, "field 'tv_waitMoney'");
        // The action view has no field on the activity, only a click handler, so only the view
        // itself is stored for unbind.
        view = finder.findRequiredView(source, R.id.tv_action, "method 'onFinishOrder'");
        unbinder.actionView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks, so quick taps do not run
        // onFinishOrder several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishOrder();
            }
        });
        return unbinder;
    }

    /**
     * Hook for subclasses to return a Bindings subtype that overrides unbind(T) with extra
     * teardown.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<>(target);
    }

    /**
     * Per-bind record of the target and of each view whose listener must be removed, paired with
     * the watcher object added to it; removeTextChangedListener must be given the same instance
     * that was added.
     */
    protected static class Bindings<T extends SettlementOrderActivity> implements Unbinder {
        View actionView;

        /**
         * Public entry point that guards against a second call: after the first, target is null
         * and a repeat throws.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Nulls every bound field so the activity no longer holds its views, and detaches both
         * watchers and the click listener so they no longer call into the activity.
         */
        protected void unbind(T target) {
            target.tv_total_money = null;
            target.tv_start_money = null;
            target.tv_waiting_time = null;
            target.tv_waiting_cost = null;
            target.tv_night_mile = null;
            target.tv_night_price = null;
            target.tv_long_mile = null;
            target.tv_long_price = null;
            ((TextView) otherMoneyView).removeTextChangedListener(otherMoneyWatcher);
            target.et_other_money = null;
            target.tv_driving_distance = null;
            target.tv_driving_price = null;
            ((TextView) remarkView).removeTextChangedListener(remarkWatcher);
            target.et_remark = null;
            target.tv_serverMoney = null;
            target.tv_waitTime = null;
            target.tv_waitMoney = null;
            // Clearing the click listener also drops the anonymous listener, which holds a
            // reference to target.
            actionView.setOnClickListener(null);
        }

        View remarkView;

        TextWatcher remarkWatcher;

        View otherMoneyView;

        TextWatcher otherMoneyWatcher;

        private T target;

        protected Bindings(T target) {
            this.target = target;
        }
    }
}
