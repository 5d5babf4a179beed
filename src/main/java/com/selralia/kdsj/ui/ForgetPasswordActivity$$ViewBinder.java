/*
 * Binds ForgetPasswordActivity's views. bind looks up each required view by id, stores it in the
 * activity's field, and attaches listeners that forward to the activity's handlers: four
 * TextWatchers call the change handlers, and two debounced click listeners call onClick. The views
 * and watchers it attached are kept in a Bindings object, which bind returns, so unbind can remove
 * exactly those listeners and null the activity's fields. A Bindings may be unbound only once.
 */
package com.selralia.kdsj.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Built through an overridable factory, so bind also works with a Bindings subclass.
        Bindings<T> unbinder = createBinding(target);
        View view;
        // The description string names the field and handler and is used in the error reported
        // when the view is absent or has the wrong type.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'onPhoneTextChanged'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        // The raw view and its watcher are both kept because removeTextChangedListener in
        // unbindViews needs this exact watcher instance.
        unbinder.phoneInput = view;
        ((TextView) view).addTextChangedListener(unbinder.phoneInputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards, and it ignores the change details; the handler
                // rereads the field's text itself.
                target.onPhoneTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The TextInputLayout wrappers only get field assignments and no listeners.
        view = finder.findRequiredView(source, R.id.tl_phone, "field 'tl_phone'");
        target.tl_phone = finder.castView(view, R.id.tl_phone, "field 'tl_phone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        unbinder.codeInput = view;
        ((TextView) view).addTextChangedListener(unbinder.codeInputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCodeChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.tl_code, "field 'tl_code'");
        target.tl_code = finder.castView(view, R.id.tl_code, "field 'tl_code'");
        view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordChanged'");
        target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
        unbinder.newPasswordInput = view;
        ((TextView) view).addTextChangedListener(unbinder.newPasswordInputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNewPasswordChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.tl_password, "field 'tl_password'");
        target.tl_password = finder.castView(view, R.id.tl_password, "field 'tl_password'");
        view = finder.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordChanged'");
        target.et_conform_password = finder.castView(view, R.id.et_conform_password, "field 'et_conform_password'");
        unbinder.confirmPasswordInput = view;
        ((TextView) view).addTextChangedListener(unbinder.confirmPasswordInputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onConformPasswordChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.tl_conform_password, "field 'tl_conform_password'");
        target.tl_conform_password = finder.castView(view, R.id.tl_conform_password, "field 'tl_conform_password'");
        view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
        target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
        unbinder.getCodeView = view;
        // ButterKnife's DebouncingOnClickListener suppresses repeated taps in quick succession
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_action has no activity field, only a handler, so this view is held only in
        // Bindings.actionView.
        view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        unbinder.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    protected Bindings<T> createBinding(T target) {
        return new Bindings<>(target);
    }

    /**
     * Holds every view that received a listener, each watcher instance, and the target until
     * unbind clears it.
     */
    protected static class Bindings<T extends ForgetPasswordActivity> implements Unbinder {
        View phoneInput;
        TextWatcher phoneInputWatcher;
        View codeInput;
        TextWatcher codeInputWatcher;
        View newPasswordInput;
        TextWatcher newPasswordInputWatcher;
        View confirmPasswordInput;
        TextWatcher confirmPasswordInputWatcher;
        View getCodeView;
        View actionView;
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of unbinding twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Mirrors bind: removes each watcher, clears each click listener and nulls every field
         * that bind set; tv_action has no field, so only its listener is cleared.
         */
        protected void unbindViews(T target) {
            ((TextView) phoneInput).removeTextChangedListener(phoneInputWatcher);
            target.et_phone = null;
            target.tl_phone = null;
            ((TextView) codeInput).removeTextChangedListener(codeInputWatcher);
            target.et_code = null;
            target.tl_code = null;
            ((TextView) newPasswordInput).removeTextChangedListener(newPasswordInputWatcher);
            target.et_new_password = null;
            target.tl_password = null;
            ((TextView) confirmPasswordInput).removeTextChangedListener(confirmPasswordInputWatcher);
            target.et_conform_password = null;
            target.tl_conform_password = null;
            getCodeView.setOnClickListener(null);
            target.tv_getCode = null;
            actionView.setOnClickListener(null);
        }
    }
}
