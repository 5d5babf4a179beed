/*
 * Binds ShareRewardRecordActivity's lv_records field to the R.id.recharge_record_lv list and
 * clears it on unbind. bind returns an unbinder that holds the target. unbind nulls the field and
 * then drops the target, so a second call throws IllegalStateException.
 */
package com.selralia.kdsj.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class ShareRewardRecordActivity$$ViewBinder<T extends ShareRewardRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ShareRewardRecordUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The field name differs from the view id; the description uses the field name, so an
        // error for a missing view points at lv_records.
        view = finder.findRequiredView(source, R.id.recharge_record_lv, "field 'lv_records'");
        target.lv_records = finder.castView(view, R.id.recharge_record_lv, "field 'lv_records'");
        return unbinder;
    }

    protected ShareRewardRecordUnbinder<T> createUnbinder(T target) {
        return new ShareRewardRecordUnbinder<T>(target);
    }

    protected static class ShareRewardRecordUnbinder<T extends ShareRewardRecordActivity> implements Unbinder {
        private T target;

        protected ShareRewardRecordUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindTarget(target);
            target = null;
        }

        protected void unbindTarget(T target) {
            target.lv_records = null;
        }
    }
}
