package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/**
 * Holds the views of R.layout.activity_strategy_rule_edit: the title bar and the ComposeView that draws the screen.
 */
public final class ActivityStrategyRuleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final ComposeView composeView;

  private ActivityStrategyRuleEditBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar commonTitle,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrategyRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrategyRuleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_strategy_rule_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrategyRuleEditBinding bind(@NonNull View rootView) {
    return new ActivityStrategyRuleEditBinding((LinearLayout) rootView, rootView.findViewById(R.id.commonTitle),
        rootView.findViewById(R.id.composeView));
  }
}
