/*
 * Binds the phone-rebinding screen by assigning seven view fields on the activity. It forwards
 * text changes from the three inputs to the activity's change handlers, and clicks on the get-code
 * and action views to onClick. Each view and its listener are kept in the bindings object, because
 * removing a TextWatcher needs the same instance that was added. unbind removes those listeners,
 * nulls all seven fields, and can run only once.
 */
package com.selralia.kdsj.ui.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindPhoneBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    // castView checks the view fits the field's declared type before it is stored.
    view = finder.findRequiredView(source, R.id.et_old_phone, "field 'et_old_phone' and method 'onOldPhoneTextChange'");
    target.et_old_phone = finder.castView(view, R.id.et_old_phone, "field 'et_old_phone'");
    // The watcher added next is also stored in the bindings, so releaseViews can remove exactly
    // this instance. Only onTextChanged forwards; the other two callbacks do nothing.
    viewBinding.oldPhoneView = view;
    ((TextView) view).addTextChangedListener(viewBinding.oldPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // onOldPhoneTextChange takes no argument and re-reads its field, so the changed text is
        // not passed along.
        target.onOldPhoneTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_new_phone, "field 'et_new_phone' and method 'onNewPhoneTextChange'");
    target.et_new_phone = finder.castView(view, R.id.et_new_phone, "field 'et_new_phone'");
    viewBinding.newPhoneView = view;
    ((TextView) view).addTextChangedListener(viewBinding.newPhoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPhoneTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    viewBinding.codeView = view;
    ((TextView) view).addTextChangedListener(viewBinding.codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // onCodeChanged expects an Editable, so castParam converts the CharSequence, naming both
        // methods and parameter index 0 for its error message if the cast fails.
        target.onCodeChanged(finder.<Editable>castParam(p0, "onTextChanged", 0, "onCodeChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // tv_getCode is both a field and a click target, so it is cast and stored like the inputs and
    // also gets a debouncing click listener.
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
    viewBinding.getCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The three TextInputLayout wrappers need only field assignment, so the bindings keep no
    // reference to them.
    target.tl_old_phone = finder.castView(
        finder.findRequiredView(source, R.id.tl_old_phone, "field 'tl_old_phone'"), R.id.tl_old_phone, "field 'tl_old_phone'");
    target.tl_new_phone = finder.castView(
        finder.findRequiredView(source, R.id.tl_new_phone, "field 'tl_new_phone'"), R.id.tl_new_phone, "field 'tl_new_phone'");
    target.tl_code = finder.castView(
        finder.findRequiredView(source, R.id.tl_code, "field 'tl_code'"), R.id.tl_code, "field 'tl_code'");
    // tv_action has no field on the activity; its view is held only in the bindings so the
    // listener can be cleared later.
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    viewBinding.actionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    return viewBinding;
  }

  /** Creates a binding for the specified Activity. */
  protected BindPhoneBindings<T> createBindings(T target) {
    return new BindPhoneBindings<T>(target);
  }

  protected static class BindPhoneBindings<T extends BindPhoneActivity> implements Unbinder {
    private T activity;

    View oldPhoneView;
    TextWatcher oldPhoneWatcher;
    View newPhoneView;
    TextWatcher newPhoneWatcher;
    View codeView;
    TextWatcher codeWatcher;
    View getCodeView;
    View actionView;

    protected BindPhoneBindings(T activity) {
      this.activity = activity;
    }

    @Override public final void unbind() {
      // A second unbind throws because activity is already null, which keeps listeners from being
      // removed twice.
      if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(activity);
      this.activity = null;
    }

    /**
     * Each watcher is removed from the same view it was added to before the matching activity
     * field is nulled. Fields without listeners are simply cleared.
     */
    protected void releaseViews(T activity) {
        ((TextView) oldPhoneView).removeTextChangedListener(oldPhoneWatcher);
        activity.et_old_phone = null;
        ((TextView) newPhoneView).removeTextChangedListener(newPhoneWatcher);
        activity.et_new_phone = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        activity.et_code = null;
        getCodeView.setOnClickListener(null);
        activity.tv_getCode = null;
        activity.tl_old_phone = null;
        activity.tl_new_phone = null;
        activity.tl_code = null;
        actionView.setOnClickListener(null);
    }
  }
}
