/*
 * Wires the account-safety screen's two clickable rows to the activity's onClick and undoes that
 * wiring on unbind. bind looks up each required view in source and records it in a bindings object
 * so it can be released later. It then attaches a debouncing listener that forwards the clicked
 * view. The returned Unbinder clears both listeners once and refuses a second call.
 */
package com.selralia.kdsj.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createBindings is a protected hook, so a subclass binder can supply its own bindings type.
    AccountSafeBindings<T> viewBinding = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.ttlv_bind_phone, "method 'onClick'");
    viewBinding.bindPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_password, "method 'onClick'");
    viewBinding.passwordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    return viewBinding;
  }

  /** Creates a binding for the specified Activity. */
  protected AccountSafeBindings<T> createBindings(T target) {
    return new AccountSafeBindings<T>(target);
  }

  protected static class AccountSafeBindings<T extends AccountSafeActivity> implements Unbinder {
    private T activity;

    View bindPhoneView;
    View passwordView;

    protected AccountSafeBindings(T activity) {
      this.activity = activity;
    }

    @Override public final void unbind() {
      // Nulling activity after release marks the bindings as spent, so a second unbind fails here
      // instead of touching released views.
      if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(activity);
      this.activity = null;
    }

    protected void releaseViews(T activity) {
        bindPhoneView.setOnClickListener(null);
        passwordView.setOnClickListener(null);
    }
  }
}
