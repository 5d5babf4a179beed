/*
 * Connects UserComplaintActivity's content box, complaint-reason radio buttons and action button
 * to its fields and handlers. bind finds each required view by id, stores the content box and the
 * "other" button in the activity, and attaches a text watcher, seven checked-change listeners that
 * all forward to one onCheckedChanged handler, and a click listener that calls complaint. Each
 * listened-to view is kept on the returned Bindings so unbind can remove those listeners and clear
 * the two fields. unbind works only once per Bindings.
 */
package com.selralia.kdsj.ui.order;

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

/**
 * Generic over subclasses of the activity, so a subclass shares this wiring.
 */
public class UserComplaintActivity$$ViewBinder<T extends UserComplaintActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each view can be recorded on it as its listener is added.
        Bindings<T> unbinder = createBindings(target);
        // The content box is both a field and an event source, so one lookup is described for
        // both.
        View view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        unbinder.contentView = view;
        ((TextView) view).addTextChangedListener(unbinder.contentWatcher = new TextWatcher() {
            // Forwarding happens on the during-change callback with no arguments, so the activity
            // re-reads the box itself.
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
        // The "other" reason button is the only radio stored on the activity, because complaint
        // reads its checked state directly.
        view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChanged'");
        target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
        unbinder.otherRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All seven buttons pass themselves and their new state to the same handler, which
                // tells them apart by the button's tag.
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // rbtn_0 to rbtn_5 have no fields, only the shared listener, so only the view is kept for
        // unbind.
        view = finder.findRequiredView(source, R.id.rbtn_0, "method 'onCheckedChanged'");
        unbinder.radio0View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_1, "method 'onCheckedChanged'");
        unbinder.radio1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_2, "method 'onCheckedChanged'");
        unbinder.radio2View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_3, "method 'onCheckedChanged'");
        unbinder.radio3View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_4, "method 'onCheckedChanged'");
        unbinder.radio4View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_5, "method 'onCheckedChanged'");
        unbinder.radio5View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_action, "method 'complaint'");
        unbinder.actionView = view;
        // Debounced click that starts the complaint checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complaint();
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to return a Bindings with extra teardown.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<>(target);
    }

    /**
     * Per-bind record of the target, every view carrying a listener, and the content watcher
     * instance; removal must be given the same watcher that was added.
     */
    protected static class Bindings<T extends UserComplaintActivity> implements Unbinder {
        View radio0View;
        View contentView;
        TextWatcher contentWatcher;

        /**
         * Throws on a second call, since target is cleared after the first.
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
         * Detaches each listener added in bind, passing null for the checked-change and click
         * listeners, and nulls the two activity fields, so the views no longer call into the
         * activity and it no longer holds them.
         */
        protected void unbind(T target) {
            ((TextView) contentView).removeTextChangedListener(contentWatcher);
            target.et_content = null;
            ((CompoundButton) otherRadioView).setOnCheckedChangeListener(null);
            target.rbtn_other = null;
            ((CompoundButton) radio0View).setOnCheckedChangeListener(null);
            ((CompoundButton) radio1View).setOnCheckedChangeListener(null);
            ((CompoundButton) radio2View).setOnCheckedChangeListener(null);
            ((CompoundButton) radio3View).setOnCheckedChangeListener(null);
            ((CompoundButton) radio4View).setOnCheckedChangeListener(null);
            ((CompoundButton) radio5View).setOnCheckedChangeListener(null);
            actionView.setOnClickListener(null);
        }

        View radio1View;

        View radio2View;

        View radio5View;

        View actionView;

        View otherRadioView;

        View radio4View;

        View radio3View;

        /**
         * Cleared by unbind(); while non-null, the bindings are still live.
         */
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }
    }
}
