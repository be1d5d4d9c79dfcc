package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.drabelia.mkbase.view.CommonTitleBar;

/**
 * Binds activity_harmony_os_control_intro. The first included row has no id and is not bound; the
 * second is bound as lyControlModes.
 */
public final class ActivityHarmonyOsControlIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final ItemHarmonyOsControlBinding lyControlModes;

  private ActivityHarmonyOsControlIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnHelp, @NonNull CommonTitleBar commonTitle,
      @NonNull ItemHarmonyOsControlBinding lyControlModes) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.commonTitle = commonTitle;
    this.lyControlModes = lyControlModes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarmonyOsControlIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarmonyOsControlIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_harmony_os_control_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarmonyOsControlIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.commonTitle;
      CommonTitleBar commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // The included row's root carries the include's id, so it is bound as a whole.
      id = R.id.lyControlModes;
      View lyControlModes = ViewBindings.findChildViewById(rootView, id);
      if (lyControlModes == null) {
        break missingId;
      }
      ItemHarmonyOsControlBinding binding_lyControlModes = ItemHarmonyOsControlBinding.bind(lyControlModes);

      return new ActivityHarmonyOsControlIntroBinding((LinearLayout) rootView, btnHelp, commonTitle,
          binding_lyControlModes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
