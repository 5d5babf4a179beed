/*
 * Connects a MoreActivity to its views. bind finds ten required views and gives each a debounced
 * click listener that calls the activity's single onClick. Two of those views, the service and
 * version rows, are also stored in the activity's fields. Every view is recorded in a
 * MoreActivityBindings, which bind returns as the Unbinder. Its unbind clears all ten click
 * listeners and nulls the two fields, and a second call throws.
 */
package com.selralia.kdsj.ui.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selralia.kdsj.R;

/**
 * Generic over subclasses, so a subclass of the activity reuses this wiring.
 */
public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each view can be recorded for unbinding.
    MoreActivityBindings<T> viewBinding = createBinding(target);
    View view;
    // The description names both the field and the click handler, since this view is used for
    // both; Butter Knife puts it in the failure message if the id is absent.
    view = finder.findRequiredView(source, R.id.ttlv_service, "field 'ttlv_service' and method 'onClick'");
    target.ttlv_service = finder.castView(view, R.id.ttlv_service, "field 'ttlv_service'");
    // The binding keeps its own reference as well as the field, so unbinding can reach the
    // listener after the field is nulled.
    viewBinding.serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The version row, like the service row, is both a field and a click target.
    view = finder.findRequiredView(source, R.id.ttlv_version, "field 'ttlv_version' and method 'onClick'");
    target.ttlv_version = finder.castView(view, R.id.ttlv_version, "field 'ttlv_version'");
    viewBinding.versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are click targets only, so the binding holds the only reference to
    // each.
    viewBinding.messagesView = view = finder.findRequiredView(source, R.id.ttlv_messages, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.accountSafeView = view = finder.findRequiredView(source, R.id.ttlv_account_safe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.feedBackView = view = finder.findRequiredView(source, R.id.ttlv_feed_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.shareFriendsView = view = finder.findRequiredView(source, R.id.ttlv_share_friends, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.platformAgreementView = view = finder.findRequiredView(source, R.id.ttlv_platform_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.aboutUsView = view = finder.findRequiredView(source, R.id.ttlv_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The sign-out view is wired exactly like the list rows; the activity's onClick tells them
    // apart by id.
    viewBinding.signOutView = view = finder.findRequiredView(source, R.id.tv_sign_out, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBinding.shareRecordView = view = finder.findRequiredView(source, R.id.ttlv_share_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returned as the Unbinder for the caller to release when the views go away.
    return viewBinding;
  }

  /**
   * Overridable so a subclass binder can return a binding that clears more.
   */
  protected MoreActivityBindings<T> createBinding(T target) {
    return new MoreActivityBindings<T>(target);
  }

  /**
   * Holds the target and all ten click-target views so their listeners can be removed later.
   */
  protected static class MoreActivityBindings<T extends MoreActivity> implements Unbinder {
    /**
     * Null after unbind, which marks the binding as spent.
     */
    private T target;

    View serviceView;

    View versionView;

    View messagesView;

    View accountSafeView;

    View feedBackView;

    View shareFriendsView;

    View platformAgreementView;

    View aboutUsView;

    View signOutView;

    View shareRecordView;

    protected MoreActivityBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws instead of clearing views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs while target is still set, because unbindViews nulls fields on it.
      unbindViews(target);

      target = null;
    }

    /**
     * Clears each listener set in bind and nulls the two fields that bind assigned. The stored
     * views stay referenced by the binding.
     */
    protected void unbindViews(T target) {
      serviceView.setOnClickListener(null);

      target.ttlv_service = null;
      versionView.setOnClickListener(null);

      target.ttlv_version = null;
      messagesView.setOnClickListener(null);

      accountSafeView.setOnClickListener(null);

      feedBackView.setOnClickListener(null);

      shareFriendsView.setOnClickListener(null);

      platformAgreementView.setOnClickListener(null);

      aboutUsView.setOnClickListener(null);

      signOutView.setOnClickListener(null);

      shareRecordView.setOnClickListener(null);

    }
  }
}
