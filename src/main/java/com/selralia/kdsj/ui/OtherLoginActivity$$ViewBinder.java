/*
 * Wires OtherLoginActivity's tv_action view to its onClick method and undoes that on unbind. bind
 * finds the required view, keeps it on the unbinder as cancelView and sets a click listener that
 * calls target.onClick. unbindTarget later removes the listener from that stored view, which is
 * why the view has to be kept.
 */
package com.selralia.kdsj.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class OtherLoginActivity$$ViewBinder<T extends OtherLoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        OtherLoginUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        unbinder.cancelView = view;
        // DebouncingOnClickListener filters clicks that arrive in quick succession before it calls
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected OtherLoginUnbinder<T> createUnbinder(T target) {
        return new OtherLoginUnbinder<T>(target);
    }

    protected static class OtherLoginUnbinder<T extends OtherLoginActivity> implements Unbinder {
        View cancelView;

        private T target;

        protected OtherLoginUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice throws, because the first call leaves target null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindTarget(target);
            target = null;
        }

        protected void unbindTarget(T target) {
            cancelView.setOnClickListener(null);
        }
    }
}
