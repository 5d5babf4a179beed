/*
 * Connects a ModifyPasswordActivity to its views. bind looks up each required view, stores it in
 * the activity's fields and attaches listeners: text watchers on the three password inputs call
 * the matching change handler, and debounced click listeners on the forget-password and action
 * views both call onClick. Every view and listener it attaches is also recorded in a
 * ModifyPasswordBindings, which bind returns as the Unbinder. Calling unbind on that object
 * detaches those listeners and nulls the activity's fields, and it can be called only once.
 */
package com.selralia.kdsj.ui.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

/**
 * Generic over subclasses of the activity, so the same wiring applies to a subclass's inherited
 * fields and handlers.
 */
public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The binding object is created first so that each view and listener found below can be
    // recorded in it and detached later.
    ModifyPasswordBindings<T> viewBinding = createBinding(target);
    View view;
    // The description string is only used in Butter Knife's failure message when the id is missing
    // from the layout, so it names both the field and the handler bound here.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password' and method 'onOldPasswordTextChanged'");
    target.et_old_password = finder.castView(view, R.id.et_old_password, "field 'et_old_password'");
    // The view and its watcher are kept in the binding. The watcher is assigned inside the
    // addTextChangedListener call so unbindViews can remove that exact instance.
    viewBinding.oldPasswordView = view;
    ((TextView) view).addTextChangedListener(viewBinding.oldPasswordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards, so the activity's validation reruns on every edit,
        // deletions included.
        target.onOldPasswordTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The two layout containers get fields only and no listeners, so unbinding just nulls them.
    target.tl_old_password = finder.castView(finder.findRequiredView(source, R.id.tl_old_password, "field 'tl_old_password'"), R.id.tl_old_password, "field 'tl_old_password'");
    target.tl_password = finder.castView(finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'"), R.id.tl_password, "field 'tl_password'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    viewBinding.newPasswordView = view;
    ((TextView) view).addTextChangedListener(viewBinding.newPasswordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    target.tl_conform_password = finder.castView(finder.findRequiredView(source, R.id.tl_conform_password, "field 'tl_conform_password'"), R.id.tl_conform_password, "field 'tl_conform_password'");
    view = finder.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordTextChanged'");
    target.et_conform_password = finder.castView(view, R.id.et_conform_password, "field 'et_conform_password'");
    viewBinding.confirmPasswordView = view;
    ((TextView) view).addTextChangedListener(viewBinding.confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onConformPasswordTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The forget-password view has no field on the activity; the binding keeps the only reference
    // so its click listener can be cleared.
    viewBinding.forgetPasswordView = view = finder.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap does not open
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both click targets call the same onClick; the activity tells them apart by view id.
    viewBinding.actionView = view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return viewBinding;
  }

  /**
   * Overridable hook, so a subclass binder can return a binding type that clears extra state.
   */
  protected ModifyPasswordBindings<T> createBinding(T target) {
    return new ModifyPasswordBindings<T>(target);
  }

  /**
   * Holds the target plus every view and listener bind attached, because removing a TextWatcher
   * needs the same instance that was added.
   */
  protected static class ModifyPasswordBindings<T extends ModifyPasswordActivity> implements Unbinder {
    /**
     * Doubles as the once-only flag: it becomes null after the first unbind.
     */
    private T target;

    View oldPasswordView;

    TextWatcher oldPasswordWatcher;

    View newPasswordView;

    TextWatcher newPasswordWatcher;

    View confirmPasswordView;

    TextWatcher confirmPasswordWatcher;

    View forgetPasswordView;

    View actionView;

    protected ModifyPasswordBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // unbindViews runs before target is nulled because it writes null into the target's fields.
      unbindViews(target);

      target = null;
    }

    /**
     * Each watcher is removed from the view it was added to, and then that view's fields are
     * nulled. The binding's own view references are kept.
     */
    protected void unbindViews(T target) {
      ((TextView)oldPasswordView).removeTextChangedListener(oldPasswordWatcher);

      target.et_old_password = null;
      target.tl_old_password = null;
      target.tl_password = null;
      ((TextView)newPasswordView).removeTextChangedListener(newPasswordWatcher);

      target.et_new_password = null;
      target.tl_conform_password = null;
      ((TextView)confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);

      target.et_conform_password = null;
      // Clearing the click listeners stops the debounced callbacks from reaching the activity
      // after it is unbound.
      forgetPasswordView.setOnClickListener(null);

      actionView.setOnClickListener(null);

    }
  }
}
