/*
 * Connects the views of the driving-state layout to fields of a BaseDrivingStateActivity and sends
 * their clicks to its handlers. bind looks up each view by id and casts it into the matching
 * field. Clickable views also get a DebouncingOnClickListener that calls onActionClick or onClick.
 * The returned BindingHolder keeps each view that received a listener, so unbind can detach the
 * listeners and null the fields. unbind may run only once.
 */
package com.selralia.kdsj.ui.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

public class BaseDrivingStateActivity$$ViewBinder<T extends BaseDrivingStateActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created first so each clickable view can be recorded on it as soon as it
        // is found.
        BindingHolder<T> bindingHolder = createBindingHolder(target);
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field in that error, so every id bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.sliding_layout, "field 'sliding_layout'");
        target.sliding_layout = finder.castView(view, R.id.sliding_layout, "field 'sliding_layout'");
        view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
        // tv_action is both a field and a click source; the same reference is also kept in the
        // holder so its listener can be removed later.
        view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onActionClick'");
        target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
        bindingHolder.actionView = view;
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so a fast double tap calls onActionClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_driving_state, "field 'll_driving_state' and method 'onClick'");
        target.ll_driving_state = finder.castView(view, R.id.ll_driving_state, "field 'll_driving_state'");
        bindingHolder.drivingStateView = view;
        // ll_driving_state, tv_guide, tv_request_location and tv_call_phone all call the
        // activity's single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_guide, "field 'tv_guide' and method 'onClick'");
        target.tv_guide = finder.castView(view, R.id.tv_guide, "field 'tv_guide'");
        bindingHolder.guideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
        target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
        view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
        target.tv_end_address = finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
        view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.tv_driving_distance, "field 'tv_driving_distance'");
        target.tv_driving_distance = finder.castView(view, R.id.tv_driving_distance, "field 'tv_driving_distance'");
        view = finder.findRequiredView(source, R.id.tv_driving_price, "field 'tv_driving_price'");
        target.tv_driving_price = finder.castView(view, R.id.tv_driving_price, "field 'tv_driving_price'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
        target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
        // This view gets no field, only a listener, so the holder reference is the only handle for
        // clearing it.
        view = finder.findRequiredView(source, R.id.tv_request_location, "method 'onClick'");
        bindingHolder.requestLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
        bindingHolder.callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return bindingHolder;
    }

    /**
     * Protected so a binder for a subclass can return a holder that also clears its own extra
     * bindings.
     */
    protected BindingHolder<T> createBindingHolder(T target) {
        return new BindingHolder(target);
    }

    /**
     * Holds the target plus the five views that received listeners; a null target marks the
     * binding as already released.
     */
    protected static class BindingHolder<T extends BaseDrivingStateActivity> implements Unbinder {
        private T target;
        View actionView;
        View drivingStateView;
        View guideView;
        View requestLocationView;
        View callPhoneView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of clearing twice.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Nulls every field that bind assigned and removes all five click listeners, so the views
         * no longer call back into the activity.
         */
        protected void clearViews(T target) {
            target.sliding_layout = null;
            target.mapView = null;
            actionView.setOnClickListener(null);
            target.tv_action = null;
            drivingStateView.setOnClickListener(null);
            target.ll_driving_state = null;
            guideView.setOnClickListener(null);
            target.tv_guide = null;
            target.tv_start_address = null;
            target.tv_end_address = null;
            target.headImage = null;
            target.tv_driving_distance = null;
            target.tv_driving_price = null;
            target.tv_tips = null;
            requestLocationView.setOnClickListener(null);
            callPhoneView.setOnClickListener(null);
        }
    }
}
