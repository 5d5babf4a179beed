/*
 * Binds SpecialCarActivity's views and listeners. bind finds each required view by id, casts it
 * into the matching activity field, and attaches a text watcher, click listener or checked-change
 * listener that calls the activity's handler. Every view that gets a listener, plus both text
 * watchers, is kept in a ViewBindings object, which is returned as the Unbinder. Calling unbind
 * once undoes this by nulling the activity fields and detaching the listeners; calling it again
 * throws.
 */
package com.selralia.kdsj.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

/**
 * The type parameter lets one binder serve SpecialCarActivity or a subclass, since every handler
 * and field it touches is reached through target.
 */
public class SpecialCarActivity$$ViewBinder<T extends SpecialCarActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder,
      final T target, Object source) {
    // The bindings holder is created first so each view that gets a listener can be recorded on it
    // as soon as it is bound, which is what unbindViews later relies on.
    ViewBindings<T> viewBindings = createBindings(target);
    View view;
    // The description string is the text ButterKnife puts in its error when the id is missing or
    // the cast fails, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.tl_name, "field 'tl_name'");
    target.tl_name = finder.castView(view, R.id.tl_name, "field 'tl_name'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameTextChanged'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // The raw view is kept so unbind can remove this exact watcher, because the et_name field is
    // nulled separately.
    viewBindings.nameView = view;
    ((TextView) view).addTextChangedListener(viewBindings.nameWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity, and the before and after callbacks do
        // nothing, so the handler runs once per edit. castParam hands over argument 0 as the
        // Editable that onNameTextChanged expects.
        target.onNameTextChanged(finder.<Editable>castParam(p0, "onTextChanged", 0, "onNameTextChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_sex, "field 'ttlv_sex' and method 'onClick'");
    target.ttlv_sex = finder.castView(view, R.id.ttlv_sex, "field 'ttlv_sex'");
    viewBindings.sexView = view;
    // The debouncing listener collapses quick repeated taps into a single doClick, so a double tap
    // does not open two dialogs or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click views forward to the activity's single onClick, which chooses its action by
        // the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tl_idCard, "field 'tl_idCard'");
    target.tl_idCard = finder.castView(view, R.id.tl_idCard, "field 'tl_idCard'");
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard' and method 'onIdCardTextChanged'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    viewBindings.idCardView = view;
    ((TextView) view).addTextChangedListener(viewBindings.idCardWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same pattern as the name watcher: each edit passes the whole ID text to
        // onIdCardTextChanged, which both stores it and updates the error state.
        target.onIdCardTextChanged(finder.<Editable>castParam(p0, "onTextChanged", 0, "onIdCardTextChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_time, "field 'ttlv_time' and method 'onClick'");
    target.ttlv_time = finder.castView(view, R.id.ttlv_time, "field 'ttlv_time'");
    viewBindings.timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_type, "field 'ttlv_type' and method 'onClick'");
    target.ttlv_type = finder.castView(view, R.id.ttlv_type, "field 'ttlv_type'");
    viewBindings.typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttlv_carType, "field 'ttlv_carType' and method 'onClick'");
    target.ttlv_carType = finder.castView(view, R.id.ttlv_carType, "field 'ttlv_carType'");
    viewBindings.carTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carNum_pre, "field 'tv_carNum_pre' and method 'onClick'");
    target.tv_carNum_pre = finder.castView(view, R.id.tv_carNum_pre, "field 'tv_carNum_pre'");
    viewBindings.carNumPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // et_cardNum gets no listener, so no view is stored for it; the activity reads its text only
    // when the form is submitted.
    view = finder.findRequiredView(source, R.id.et_cardNum, "field 'et_cardNum'");
    target.et_cardNum = finder.castView(view, R.id.et_cardNum, "field 'et_cardNum'");
    view = finder.findRequiredView(source, R.id.sdv_driver_licence, "field 'sdv_driver_licence' and method 'onClick'");
    target.sdv_driver_licence = finder.castView(view, R.id.sdv_driver_licence, "field 'sdv_driver_licence'");
    viewBindings.driverLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_driving_licence, "field 'sdv_driving_licence' and method 'onClick'");
    target.sdv_driving_licence = finder.castView(view, R.id.sdv_driving_licence, "field 'sdv_driving_licence'");
    viewBindings.drivingLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_people_and_car, "field 'sdv_people_and_car' and method 'onClick'");
    target.sdv_people_and_car = finder.castView(view, R.id.sdv_people_and_car, "field 'sdv_people_and_car'");
    viewBindings.peopleAndCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_id_card, "field 'sdv_id_card' and method 'onClick'");
    target.sdv_id_card = finder.castView(view, R.id.sdv_id_card, "field 'sdv_id_card'");
    viewBindings.idCardImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named sp_carColor while the id is sp_car_color; the activity sets this
    // spinner's item listener itself in initView.
    view = finder.findRequiredView(source, R.id.sp_car_color, "field 'sp_carColor'");
    target.sp_carColor = finder.castView(view, R.id.sp_car_color, "field 'sp_carColor'");
    // tv_smoke is bound only for its listener and has no field on the activity, so only
    // ViewBindings keeps a reference to it.
    view = finder.findRequiredView(source, R.id.tv_smoke, "method 'onCheckedChanged'");
    viewBindings.smokeView = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        // Both smoke buttons forward the button and its new checked state to one handler, which
        // ignores the button being unchecked.
        target.onCheckedChanged(p0, p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_not_smoke, "method 'onCheckedChanged'");
    viewBindings.notSmokeView = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    viewBindings.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this object and calls unbind on it when the views should be released.
    return viewBindings;
  }

  /**
   * Subclasses can override this hook to supply their own ViewBindings, for example one that also
   * clears extra fields.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<>(target);
  }

  /**
   * Holds the activity and every view that got a listener, so unbinding can detach listeners even
   * after the activity's own fields are nulled.
   */
  protected static class ViewBindings<T extends SpecialCarActivity> implements Unbinder {
    /**
     * A null activity marks bindings that are already cleared.
     */
    private T activity;

    View nameView;
    TextWatcher nameWatcher;
    View sexView;
    View idCardView;
    TextWatcher idCardWatcher;
    View timeView;
    View typeView;
    View carTypeView;
    View carNumPreView;
    View driverLicenceView;
    View drivingLicenceView;
    View peopleAndCarView;
    View idCardImageView;
    View smokeView;
    View notSmokeView;
    View actionView;

    protected ViewBindings(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise hand a null target to unbindViews.
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Views are unbound before activity is cleared, because unbindViews needs the target to null
      // its fields.
      unbindViews(activity);

      activity = null;
    }

    /**
     * Assumes bind completed, so every stored view and watcher is non-null; a partially finished
     * bind would make these calls fail.
     */
    protected void unbindViews(T target) {
      target.tl_name = null;
      ((TextView) nameView).removeTextChangedListener(nameWatcher);
      target.et_name = null;

      sexView.setOnClickListener(null);
      target.ttlv_sex = null;
      target.tl_idCard = null;
      ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
      target.et_idCard = null;

      timeView.setOnClickListener(null);
      target.ttlv_time = null;

      typeView.setOnClickListener(null);
      target.ttlv_type = null;

      carTypeView.setOnClickListener(null);
      target.ttlv_carType = null;

      carNumPreView.setOnClickListener(null);
      target.tv_carNum_pre = null;
      target.et_cardNum = null;

      driverLicenceView.setOnClickListener(null);
      target.sdv_driver_licence = null;

      drivingLicenceView.setOnClickListener(null);
      target.sdv_driving_licence = null;

      peopleAndCarView.setOnClickListener(null);
      target.sdv_people_and_car = null;

      idCardImageView.setOnClickListener(null);
      target.sdv_id_card = null;
      target.sp_carColor = null;
      ((android.widget.CompoundButton) smokeView).setOnCheckedChangeListener(null);
      ((android.widget.CompoundButton) notSmokeView).setOnCheckedChangeListener(null);
      // The submit button has no activity field, so detaching its listener is the only cleanup it
      // needs.
      actionView.setOnClickListener(null);
    }
  }
}
