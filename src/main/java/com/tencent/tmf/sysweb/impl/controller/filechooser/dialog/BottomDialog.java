/*
 * Provides a bottom-sheet DialogFragment, CustomDialog, held by BottomDialog.dialog, that shows
 * ChooserItems in a RecyclerView either as a five-column grid or as a list. Callers set its public
 * fields (items, itemClickListener, cancelListener, displayMode, orientation, backgroundRes)
 * before showing it. onViewCreated reads pixel sizes, wires the cancel button, builds an
 * ItemAdapter with a matching layout manager, and pins the window to the bottom of the screen at
 * full width. The adapter uses GridHolder (icon above the label) for grid mode or horizontal
 * orientation, and ListHolder (icon to the left) otherwise. Taps forward the item to
 * itemClickListener, and the back key is consumed.
 */
package com.tencent.tmf.sysweb.impl.controller.filechooser.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chooser.CancelListener;
import chooser.ChooserItem;
import chooser.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.ColorIds;
import resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

public class BottomDialog {

  public static class CustomDialog extends DialogFragment {
    public LinearLayout background;
    public LinearLayout container;
    /**
     * These pixel sizes are filled in by onViewCreated. The holders read them while being built,
     * so the adapter must not create views before that point.
     */
    public int normalMargin;
    public int tinyMargin;
    public int iconPadding;

    public int topIconSize;
    public int leftIconSize;

    public ItemAdapter adapter;

    public List<ChooserItem> items;
    public ItemClickListener itemClickListener;
    public View.OnClickListener cancelListener;
    /**
     * A value of -1 in these three fields means not set. backgroundRes then keeps the layout's own
     * background.
     */
    public int backgroundRes = -1;
    public int displayMode = -1;
    public int orientation = -1;

    public static final int LIST_DISPLAY_MODE = 0;
    public static final int GRID_DISPLAY_MODE = 1;

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      public class GridHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public GridHolder(View itemView) {
          super(itemView);

          // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
          WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
          int widths = -1;
          if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            widths = point.x;
          }
          // Each cell takes a fifth of the real screen width, matching the five grid spans; for
          // example, 1080 px gives 216 px cells. If no WindowManager is available, -1 / 5
          // truncates to 0.
          params.width = widths / 5;

          label = new TextView(itemView.getContext());
          label.setLayoutParams(params);
          label.setMaxLines(1);
          label.setEllipsize(TextUtils.TruncateAt.END);
          label.setGravity(Gravity.CENTER);
          label.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.gray_font_dark));
          label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.font_small));
          label.setCompoundDrawablePadding(tinyMargin);
          label.setPadding(0, normalMargin, 0, normalMargin);
          TypedValue value = new TypedValue();
          // Resolves the theme's selectable background so that taps show the platform ripple or
          // highlight.
          itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
          label.setBackgroundResource(value.resourceId);

          ((LinearLayout) itemView).addView(label);
        }

        /**
         * Scales the icon to a square topIconSize bitmap, ignoring its aspect ratio. The icon must
         * be a BitmapDrawable, or the cast throws ClassCastException. The result is a mutated copy
         * from the constant state, so tinting it does not alter the shared drawable. A null icon
         * yields null.
         */
        public static Drawable scaleIcon(GridHolder holder, Drawable icon) {
          if (icon != null) {
            Bitmap b = ((BitmapDrawable) icon).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, holder.adapter().ownerDialog().topIconSize, holder.adapter().ownerDialog().topIconSize, true);
            Drawable resized = new BitmapDrawable(holder.adapter().ownerDialog().getContext().getResources(), bitmapResized);
            Drawable.ConstantState state = resized.getConstantState();
            return DrawableCompat.wrap(state != null ? state.newDrawable().mutate() : resized);
          }
          return null;
        }

        private ItemAdapter adapter() {
          return ItemAdapter.this;
        }
      }

      public class ListHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ListHolder(View itemView) {
          super(itemView);

          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
          itemView.setLayoutParams(params);

          label = new TextView(itemView.getContext());
          label.setLayoutParams(params);
          label.setMaxLines(1);
          label.setEllipsize(TextUtils.TruncateAt.END);
          label.setGravity(Gravity.CENTER_VERTICAL);
          label.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorIds.black));
          label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.font_normal));
          label.setCompoundDrawablePadding(iconPadding);
          label.setPadding(normalMargin, normalMargin, normalMargin, normalMargin);
          TypedValue value = new TypedValue();
          itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
          label.setBackgroundResource(value.resourceId);

          ((LinearLayout) itemView).addView(label);
        }
      }

      public List<ChooserItem> items = Collections.emptyList();
      public ItemClickListener clickListener;
      public int displayMode;
      public int orientation;

      /**
       * A null list is replaced by an empty one so that getItemCount can return 0.
       */
      public ItemAdapter(List<ChooserItem> items, int displayMode, int orientation) {
        if (items == null) {
          items = new ArrayList<>();
        }
        this.items = items;
        this.displayMode = displayMode;
        this.orientation = orientation;
      }

      @Override
      public int getItemCount() {
        return items.size();
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ChooserItem item = items.get(position);

        // The holder casts depend on onCreateViewHolder having used the same displayMode and
        // orientation. Changing either after the holders exist would lead to a ClassCastException
        // when they are rebound.
        if (displayMode == GRID_DISPLAY_MODE) {
          GridHolder h = (GridHolder) holder;
          h.label.setText(item.title);
          Drawable icon = GridHolder.scaleIcon(h, item.icon);
          h.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
          h.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (clickListener != null) {
                clickListener.onItemClick(item);
              }
            }
          });
        } else {
          if (orientation == LinearLayout.HORIZONTAL) {
            GridHolder h = (GridHolder) holder;
            h.label.setText(item.title);
            Drawable icon = GridHolder.scaleIcon(h, item.icon);
            h.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            h.label.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (clickListener != null) {
                  clickListener.onItemClick(item);
                }
              }
            });
          } else {
            ListHolder h = (ListHolder) holder;
            h.label.setText(item.title);
            Drawable icon = null;
            // List icons are scaled to a leftIconSize square the same way scaleIcon does it, and
            // are placed to the left of the text.
            if (item.icon != null) {
              Bitmap b = ((BitmapDrawable) item.icon).getBitmap();
              Bitmap bitmapResized = Bitmap.createScaledBitmap(b, leftIconSize, leftIconSize, true);
              Drawable resized = new BitmapDrawable(getContext().getResources(), bitmapResized);
              Drawable.ConstantState state = resized.getConstantState();
              icon = DrawableCompat.wrap(state != null ? state.newDrawable().mutate() : resized);
            }

            h.label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            h.label.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (clickListener != null) {
                  clickListener.onItemClick(item);
                }
              }
            });

          }
        }
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType is not overridden, so viewType is always 0 and the holder kind depends
        // only on displayMode and orientation.
        if (displayMode == GRID_DISPLAY_MODE) {
          return new GridHolder(new LinearLayout(parent.getContext()));
        } else {
          if (orientation == LinearLayout.HORIZONTAL) {
            return new GridHolder(new LinearLayout(parent.getContext()));
          } else {
            return new ListHolder(new LinearLayout(parent.getContext()));
          }
        }

      }

      /**
       * This exposes the enclosing dialog so that the static scaleIcon can reach topIconSize and
       * the resources.
       */
      private CustomDialog ownerDialog() {
        return CustomDialog.this;
      }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(LayoutIds.layout_bottom_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      {
        // iconPadding reads the same dimension as normalMargin.
        normalMargin = getContext().getResources().getDimensionPixelSize(DimenIds.app_normal_margin);
        tinyMargin = getContext().getResources().getDimensionPixelSize(DimenIds.app_tiny_margin);
        iconPadding = getContext().getResources().getDimensionPixelSize(DimenIds.app_normal_margin);

        topIconSize = getContext().getResources().getDimensionPixelSize(DimenIds.bottom_dialog_top_icon);
        leftIconSize = getContext().getResources().getDimensionPixelSize(DimenIds.bottom_dialog_left_icon);
      }

      this.setCancelable(true);
      this.getDialog().setCanceledOnTouchOutside(true);

      background = view.findViewById(ViewIds.background);
      container = view.findViewById(ViewIds.container);

      // When the caller supplies no cancelListener, a CancelListener bound to this dialog is used.
      if (this.cancelListener == null) {
        this.cancelListener = new CancelListener(this);
      }
      view.findViewById(ViewIds.cancel).setOnClickListener(this.cancelListener);

      if (backgroundRes != -1) {
        background.setBackgroundResource(backgroundRes);
      }

      // On the first creation the adapter is still null, because it is built below. This update
      // only affects an adapter left over from an earlier view.
      if (displayMode != -1) {
        displayMode = displayMode;
        if (adapter != null) {
          this.adapter.displayMode = displayMode;
          this.adapter.notifyDataSetChanged();
        }
      }

      // With no items, no RecyclerView is added and only the cancel control is shown.
      if (items != null && items.size() > 0) {
        RecyclerView.LayoutManager layout = null;
        List<ChooserItem> items = this.items;
        ItemClickListener clickListener = this.itemClickListener;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        adapter = new ItemAdapter(items, displayMode, orientation);
        adapter.clickListener = clickListener;
        // Both list mode and an unset mode use a linear layout. LinearLayoutManager rejects an
        // orientation of -1 with IllegalArgumentException, so orientation must be HORIZONTAL or
        // VERTICAL.
        if (displayMode == LIST_DISPLAY_MODE) {
          layout = new LinearLayoutManager(getContext(), orientation, false);
        } else if (displayMode == GRID_DISPLAY_MODE) {
          // Five spans match the cell width of a fifth of the screen set in GridHolder.
          layout = new GridLayoutManager(getContext(), 5, orientation, false);
        } else {
          layout = new LinearLayoutManager(getContext(), orientation, false);
        }

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
      }

      // The adapter built above already has this orientation, so the notify here only rebinds.
      if (orientation != -1) {
        orientation = orientation;
        if (adapter != null) {
          adapter.orientation = orientation;
          adapter.notifyDataSetChanged();
        }
      }

      Window window = this.getDialog().getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // The window sits at the bottom, fills the screen width and wraps its height, animating with
      // the DialogAnimation style.
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      lp.windowAnimations = StyleIds.DialogAnimation;
      window.setAttributes(lp);

      // This call comes after the earlier setCanceledOnTouchOutside(true), so taps outside do not
      // dismiss the dialog.
      this.getDialog().setCanceledOnTouchOutside(false);
      this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Returning true for BACK consumes the key, so back does not close the dialog; other
          // keys proceed as usual.
          return keyCode == KeyEvent.KEYCODE_BACK;
        }
      });
    }
  }

  /**
   * Each BottomDialog creates its fragment eagerly, so callers can configure dialog before showing
   * it.
   */
  public CustomDialog dialog = new CustomDialog();

}
