/*
 * Connects RechargeActivity's fields and handlers to its layout views and detaches them again.
 * bind looks up each required view in source and stores five of them into target fields. It
 * attaches a checked-change listener to rbtn_other, a text watcher to et_other_money, one shared
 * checked-change handler to the five preset-amount buttons, and click listeners to the two payment
 * rows. Every view that gets a listener is also kept on the unbinder, so unbindTarget can detach
 * exactly those listeners and null the fields.
 */
package com.selralia.kdsj.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        RechargeUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description names both the field and the method, so the error for a missing view
        // says which binding needed it.
        view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChange'");
        target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
        unbinder.rbtnOtherView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the new checked state is forwarded; the button itself is already reachable
                // through the rbtn_other field.
                target.onCheckedChange(isChecked);
            }
        });
        // tv_other_money gets no listener, so it is not stored on the unbinder.
        view = finder.findRequiredView(source, R.id.tv_other_money, "field 'tv_other_money'");
        // tv_other_money is declared as a plain View, so it is assigned without castView.
        target.tv_other_money = view;
        view = finder.findRequiredView(source, R.id.et_other_money, "field 'et_other_money' and method 'onTextChanged'");
        target.et_other_money = finder.castView(view, R.id.et_other_money, "field 'et_other_money'");
        unbinder.etOtherMoneyView = view;
        ((TextView) view).addTextChangedListener(unbinder.etOtherMoneyWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only afterTextChanged forwards, handing the activity the Editable after each edit;
            // the other two callbacks do nothing.
            @Override
            public void afterTextChanged(Editable s) {
                target.onTextChanged(s);
            }
        });
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.ttlv_balance, "field 'ttlv_balance'");
        target.ttlv_balance = finder.castView(view, R.id.ttlv_balance, "field 'ttlv_balance'");
        // Each of the five preset buttons gets its own listener object, but all of them call the
        // one onGroupChanged, which tells the buttons apart by buttonView.
        view = finder.findRequiredView(source, R.id.rbtn_50, "method 'onGroupChanged'");
        unbinder.rbtn50View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onGroupChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_100, "method 'onGroupChanged'");
        unbinder.rbtn100View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onGroupChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_200, "method 'onGroupChanged'");
        unbinder.rbtn200View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onGroupChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_500, "method 'onGroupChanged'");
        unbinder.rbtn500View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onGroupChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_1000, "method 'onGroupChanged'");
        unbinder.rbtn1000View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onGroupChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_aliPay, "method 'onAliPayClick'");
        unbinder.aliPayView = view;
        // This listener filters taps that arrive in quick succession before it calls
        // onAliPayClick, which starts an order request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAliPayClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_weChatPay, "method 'onWeChatPayClick'");
        unbinder.weChatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeChatPayClick();
            }
        });
        return unbinder;
    }

    protected RechargeUnbinder<T> createUnbinder(T target) {
        return new RechargeUnbinder<T>(target);
    }

    /**
     * Keeps the views that received listeners, plus the text watcher, so unbinding can still reach
     * them.
     */
    protected static class RechargeUnbinder<T extends RechargeActivity> implements Unbinder {
        View rbtnOtherView;
        View etOtherMoneyView;
        TextWatcher etOtherMoneyWatcher;
        View rbtn50View;
        View rbtn100View;
        View rbtn200View;
        View rbtn500View;
        View rbtn1000View;
        View aliPayView;
        View weChatPayView;

        private T target;

        protected RechargeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Rejects a second call, because the first one leaves target null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindTarget(target);
            target = null;
        }

        /**
         * Works from the stored views because the preset buttons and payment rows have no target
         * field to reach them through. The fields that do exist are nulled along the way.
         */
        protected void unbindTarget(T target) {
            ((CompoundButton) rbtnOtherView).setOnCheckedChangeListener(null);
            target.rbtn_other = null;
            target.tv_other_money = null;
            ((TextView) etOtherMoneyView).removeTextChangedListener(etOtherMoneyWatcher);
            target.et_other_money = null;
            target.radioGroup = null;
            target.ttlv_balance = null;
            ((CompoundButton) rbtn50View).setOnCheckedChangeListener(null);
            ((CompoundButton) rbtn100View).setOnCheckedChangeListener(null);
            ((CompoundButton) rbtn200View).setOnCheckedChangeListener(null);
            ((CompoundButton) rbtn500View).setOnCheckedChangeListener(null);
            ((CompoundButton) rbtn1000View).setOnCheckedChangeListener(null);
            aliPayView.setOnClickListener(null);
            weChatPayView.setOnClickListener(null);
        }
    }
}
