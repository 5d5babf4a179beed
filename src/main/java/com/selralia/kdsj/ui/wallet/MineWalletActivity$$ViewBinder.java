/*
 * Connects MineWalletActivity to its layout through ButterKnife. bind looks up five text views and
 * stores them in the activity's fields. It then finds eight clickable views and routes each one's
 * clicks to the activity's single onClick. The clickable views are kept in a BindingHolder, which
 * bind returns as the Unbinder. Calling unbind on that holder clears the activity's text view
 * fields and removes the eight listeners; the holder keeps the clickable views itself because the
 * activity has no fields for them.
 */
package com.selralia.kdsj.ui.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class MineWalletActivity$$ViewBinder<T extends MineWalletActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created first so each clickable view can be stored in it as it is found; a
        // subclass can override createBinding to supply its own holder.
        BindingHolder<T> bindingHolder = createBinding(target);
		View view;
		// Each lookup is required: a missing id makes findRequiredView fail, with the quoted text
		// naming the field in its message, instead of leaving the field null.
		view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
		target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
		view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
		target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
		view = finder.findRequiredView(source, R.id.tv_int, "field 'tv_int'");
		target.tv_int = finder.castView(view, R.id.tv_int, "field 'tv_int'");
		view = finder.findRequiredView(source, R.id.tv_available_amount, "field 'tv_availableAmount'");
		target.tv_availableAmount = finder.castView(view, R.id.tv_available_amount, "field 'tv_availableAmount'");
		view = finder.findRequiredView(source, R.id.tv_frozen_amount, "field 'tv_frozenAmount'");
		target.tv_frozenAmount = finder.castView(view, R.id.tv_frozen_amount, "field 'tv_frozenAmount'");
		// The chained assignment keeps the view both in the holder, for detaching in clearViews,
		// and in the local variable used to attach the listener.
		bindingHolder.tvWithdrawals = view = finder.findRequiredView(source, R.id.tv_withdrawals, "method 'onClick'");
			// The debouncing listener drops a click that comes too soon after the previous one, so
			// a quick double tap does not open two screens or start two requests.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tvRecharge = view = finder.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvFinance = view = finder.findRequiredView(source, R.id.tlv_finance, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvRechargeWithdrawals = view = finder.findRequiredView(source, R.id.tlv_recharge_withdrawals, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvChargingInstructions = view = finder.findRequiredView(source, R.id.tlv_charging_instructions, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvRechargeWithdrawalsRules = view = finder.findRequiredView(source, R.id.tlv_recharge_withdrawals_rules, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvRewardRules = view = finder.findRequiredView(source, R.id.tlv_reward_rules, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		bindingHolder.tlvMonthRank = view = finder.findRequiredView(source, R.id.tlv_month_rank, "method 'onClick'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.onClick(view);
				}
			});
		// The caller must keep this holder and call unbind on it to drop the references to the
		// activity and its views.
		return bindingHolder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }
    /**
     * Holds the target and the clickable views until unbind; a null target marks the bindings as
     * already cleared.
     */
    protected static class BindingHolder<T extends MineWalletActivity> implements Unbinder {
        private T target;

		View tvWithdrawals;

		View tvRecharge;

		View tlvFinance;

		View tlvRechargeWithdrawals;

		View tlvChargingInstructions;

		View tlvRechargeWithdrawalsRules;

		View tlvRewardRules;

		View tlvMonthRank;

        protected BindingHolder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind()  {
            // A second unbind throws, because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.tv_money = null;
			target.tv_balance = null;
			target.tv_int = null;
			target.tv_availableAmount = null;
			target.tv_frozenAmount = null;
			// Listeners are removed from the stored views because each listener holds the activity
			// through its captured target.
			tvWithdrawals.setOnClickListener(null);
			tvRecharge.setOnClickListener(null);
			tlvFinance.setOnClickListener(null);
			tlvRechargeWithdrawals.setOnClickListener(null);
			tlvChargingInstructions.setOnClickListener(null);
			tlvRechargeWithdrawalsRules.setOnClickListener(null);
			tlvRewardRules.setOnClickListener(null);
			tlvMonthRank.setOnClickListener(null);
        }
    }

}
