/*
 * Connects LauncherActivity's image field to its layout view and clears it later. bind looks up
 * the required R.id.image view in source, casts it into target.image and returns an unbinder that
 * holds the target. That unbinder's unbind nulls the field once and throws if it is called again.
 */
package com.selralia.kdsj.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        LauncherUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        return unbinder;
    }

    protected LauncherUnbinder<T> createUnbinder(T target) {
        return new LauncherUnbinder<T>(target);
    }

    protected static class LauncherUnbinder<T extends LauncherActivity> implements Unbinder {
        private T target;

        protected LauncherUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and fails here, so it never writes to an
            // activity whose bindings were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindTarget(target);
            target = null;
        }

        protected void unbindTarget(T target) {
            target.image = null;
        }
    }
}
