/*
 * Connects a WithdrawalsActivity to its layout. bind looks up each required view in source, casts
 * it into the matching activity field, and attaches text watchers or a click listener that call
 * the activity's handler methods. Each view that gets a listener is kept in a ViewBinding together
 * with that listener, and bind returns the binding as the Unbinder. A later unbind detaches those
 * listeners through the stored references and nulls every bound field, so it may run only once.
 */
package com.selralia.kdsj.ui.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class WithdrawalsActivity$$ViewBinder<T extends WithdrawalsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding is created first so each listener can be recorded in it as soon as it is
    // attached.
    ViewBinding<T> viewBinding = createBinding(target);
    View view;
    // findRequiredView fails the whole bind when the id is missing from the layout; the
    // description string names the field and handler for that error.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameTextChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // The view and its watcher are both saved because removeTextChangedListener needs the same
    // watcher instance; only onTextChanged forwards, and without arguments, so the activity
    // rereads the field itself.
    viewBinding.nameView = view;
    ((TextView) view).addTextChangedListener(viewBinding.nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_cardNumber, "field 'et_cardNumber' and method 'onNumberTextChanged'");
    target.et_cardNumber = finder.castView(view, R.id.et_cardNumber, "field 'et_cardNumber'");
    viewBinding.cardNumberView = view;
    ((TextView) view).addTextChangedListener(viewBinding.cardNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNumberTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Unlike the other inputs, the amount field forwards from afterTextChanged and passes the live
    // Editable to the activity.
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money' and method 'afterTextChanged'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    viewBinding.moneyView = view;
    ((TextView) view).addTextChangedListener(viewBinding.moneyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    viewBinding.actionView = view;
    // The debouncing listener drops closely repeated clicks before they reach onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no listener, so they are only assigned to fields and never stored in
    // the binding.
    target.rg_withdraw = finder.castView(finder.findRequiredView(source, R.id.rg_withdraw2, "field 'rg_withdraw'"), R.id.rg_withdraw2, "field 'rg_withdraw'");
    target.rb_unionPay = finder.castView(finder.findRequiredView(source, R.id.rb_union_pay, "field 'rb_unionPay'"), R.id.rb_union_pay, "field 'rb_unionPay'");
    target.rb_aliPay = finder.castView(finder.findRequiredView(source, R.id.rb_alipay, "field 'rb_aliPay'"), R.id.rb_alipay, "field 'rb_aliPay'");
    view = finder.findRequiredView(source, R.id.et_bank_name, "field 'et_bankName' and method 'onBankNameTextChanged'");
    target.et_bankName = finder.castView(view, R.id.et_bank_name, "field 'et_bankName'");
    viewBinding.bankNameView = view;
    ((TextView) view).addTextChangedListener(viewBinding.bankNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onBankNameTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    target.tv_bankName = finder.castView(finder.findRequiredView(source, R.id.tv_bankName, "field 'tv_bankName'"), R.id.tv_bankName, "field 'tv_bankName'");
    target.tv_cardNumber = finder.castView(finder.findRequiredView(source, R.id.tv_cardNumber, "field 'tv_cardNumber'"), R.id.tv_cardNumber, "field 'tv_cardNumber'");
    // The returned binding is the caller's only handle for releasing the listeners and fields set
    // above.
    return viewBinding;
  }

  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<>(target);
  }

  /**
   * Holds the bound views of {@link WithdrawalsActivity} and clears them and their
   * listeners on unbind.
   */
  protected static class ViewBinding<T extends WithdrawalsActivity> implements Unbinder {
    /**
     * Non-null until unbind runs, and it doubles as the flag that makes a second unbind fail.
     */
    private T activity;

    View nameView;

    TextWatcher nameWatcher;

    View cardNumberView;

    TextWatcher cardNumberWatcher;

    View moneyView;

    TextWatcher moneyWatcher;

    View actionView;

    View bankNameView;

    TextWatcher bankNameWatcher;

    protected ViewBinding(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      if (this.activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(activity);
      activity = null;
    }

    /**
     * Each watcher is removed from the exact view it was added to before the matching field is
     * nulled; views bound without a listener only have their fields cleared.
     */
    protected void unbindViews(T target) {
      ((TextView) this.nameView).removeTextChangedListener(this.nameWatcher);
      target.et_name = null;

      ((TextView) this.cardNumberView).removeTextChangedListener(this.cardNumberWatcher);
      target.et_cardNumber = null;

      ((TextView) this.moneyView).removeTextChangedListener(this.moneyWatcher);
      target.et_money = null;

      // Clearing the click listener keeps a late click from calling onClick on an activity whose
      // fields are now null.
      this.actionView.setOnClickListener(null);
      target.tv_action = null;

      target.rg_withdraw = null;
      target.rb_unionPay = null;
      target.rb_aliPay = null;

      ((TextView) this.bankNameView).removeTextChangedListener(this.bankNameWatcher);
      target.et_bankName = null;
      target.tv_bankName = null;
      target.tv_cardNumber = null;
    }
  }
}
