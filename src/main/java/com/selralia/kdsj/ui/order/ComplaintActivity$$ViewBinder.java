/*
 * Wires the complaint screen's views to its fields and handlers, and undoes that wiring on unbind.
 * bind stores the content box and the "other" button on the target, sends text changes to
 * onTextChanged, and routes checked changes of eight reason buttons (rbtn_0 to rbtn_6 and
 * rbtn_other) to onCheckedChanged. Clicks on the submit view go to complaint. Each view with a
 * listener is also kept in ComplaintBindings, because clearFields needs that view, and for the
 * text box the same watcher instance, to remove the listener.
 */
package com.selralia.kdsj.ui.order;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selralia.kdsj.R;

/**
 * The type parameter lets this binder serve a ComplaintActivity or any subclass of it.
 */
public class ComplaintActivity$$ViewBinder<T extends com.selralia.kdsj.ui.order.ComplaintActivity> implements butterknife.internal.ViewBinder<T> {


  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    com.selralia.kdsj.ui.order.ComplaintActivity$$ViewBinder.ComplaintBindings<T> viewBinding = createHolder(target);
    View view;
    // The description names both the field and the method, and appears in the failure message if
    // the id is missing.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
    target.et_content = (android.widget.EditText)finder.castView(view, R.id.et_content, "field 'et_content'");
    // Both the view and the watcher assigned on the next line are kept, because
    // removeTextChangedListener needs that same watcher instance.
    viewBinding.contentView = view;
    ((android.widget.TextView) view).addTextChangedListener(viewBinding.contentWatcher = new android.text.TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, and without its arguments, so the activity rereads the
        // box's text itself. The before and after callbacks do nothing.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(android.text.Editable p0) {
      }
    });
    // rbtn_other is both stored as a field and wired to the handler, because complaint checks
    // whether it is selected.
    view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChanged'");
    target.rbtn_other = (android.widget.RadioButton)finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
    viewBinding.otherView = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // rbtn_0 to rbtn_6 only get the listener and are not stored on the activity. Each is kept in
    // the holder for clearing.
    view = finder.findRequiredView(source, R.id.rbtn_0, "method 'onCheckedChanged'");
    viewBinding.reasonButton0 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_1, "method 'onCheckedChanged'");
    viewBinding.reasonButton1 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_2, "method 'onCheckedChanged'");
    viewBinding.reasonButton2 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_3, "method 'onCheckedChanged'");
    viewBinding.reasonButton3 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_4, "method 'onCheckedChanged'");
    viewBinding.reasonButton4 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_5, "method 'onCheckedChanged'");
    viewBinding.reasonButton5 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_6, "method 'onCheckedChanged'");
    viewBinding.reasonButton6 = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'complaint'");
    viewBinding.submitView = view;
    // The debouncing listener stops a quick double tap from calling complaint twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.complaint();
      }
    });
    return viewBinding;
  }

  /**
   * Because it is protected, subclasses can override it to return a different holder.
   */
  protected com.selralia.kdsj.ui.order.ComplaintActivity$$ViewBinder.ComplaintBindings<T> createHolder(T target) {
    return new com.selralia.kdsj.ui.order.ComplaintActivity$$ViewBinder.ComplaintBindings<T>(target);
  }


  /**
   * Keeps every view that got a listener in bind, plus the text watcher, so unbind can detach the
   * listeners without looking the views up again.
   */
  protected static class ComplaintBindings<T extends com.selralia.kdsj.ui.order.ComplaintActivity> implements butterknife.Unbinder {
    View contentView;
    android.text.TextWatcher contentWatcher;

    View otherView;

    View reasonButton0;

    View reasonButton1;

    View reasonButton2;

    View reasonButton3;

    View reasonButton4;

    View reasonButton5;

    View reasonButton6;

    View submitView;
    private T target;

    protected ComplaintBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Removes the text, checked-change and click listeners set in bind, so those views stop calling
     * into the activity, and nulls the bound fields.
     */
    protected void clearFields(T target) {
      ((TextView) contentView).removeTextChangedListener(contentWatcher);
      // The watcher is removed before the field is nulled, while the holder still has its own
      // reference to the view.
      target.et_content = null;
      ((CompoundButton) otherView).setOnCheckedChangeListener(null);
      target.rbtn_other = null;
      ((CompoundButton) reasonButton0).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton1).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton2).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton3).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton4).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton5).setOnCheckedChangeListener(null);
      ((CompoundButton) reasonButton6).setOnCheckedChangeListener(null);
      // Once the click listener is removed, taps on the submit view no longer reach complaint on a
      // released activity.
      submitView.setOnClickListener(null);
    }
  }
}
