/*
 * Binds a row layout holding a bar chart and a text view to typed public fields. The inflate
 * overloads build the tree from item_appuse_chart_list and then call bind, which looks each child
 * up once and either returns a complete binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.github.mikephil.charting.charts.BarChart;

public final class ItemAppuseChartListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view whose id is chart1; the field name does not follow that id.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvAppUseTime;

  public ItemAppuseChartListBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
      @NonNull ConstraintLayout layout, @NonNull TextView tvAppUseTime) {
    this.rootView = rootView;
    this.chart = chart;
    this.layout = layout;
    this.tvAppUseTime = tvAppUseTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppuseChartListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppuseChartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView step, so the parent here only shapes layout parameters;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_appuse_chart_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppuseChartListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // This lookup runs before the root is cast, so a missing chart1 is reported as a missing
      // view even when the root is not a ConstraintLayout.
      id = R.id.chart1;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout doubles as the layout field, the same object later
      // stored as rootView.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tvAppUseTime;
      TextView tvAppUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUseTime == null) {
        break missingId;
      }

      return new ItemAppuseChartListBinding((ConstraintLayout) rootView, chart, layout,
          tvAppUseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
