package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytania.ldcard.R;

/**
 * Data-binding base for tv_file_text_item; item is the only variable and is applied by the
 * subclass.
 */
public abstract class TvFileTextItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout fileItem;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  /**
   * Set through setItem and returned by getItem; null is allowed.
   */
  @Bindable
  protected String mItem;

  protected TvFileTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fileItem, ImageView itemImg, TextView itemInfo, TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileItem = fileItem;
    this.itemImg = itemImg;
    this.itemInfo = itemInfo;
    this.itemName = itemName;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static TvFileTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component; the overloads taking an explicit component are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFileTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TvFileTextItemBinding>inflateInternal(inflater, R.layout.tv_file_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static TvFileTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFileTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is not attached and has no container layout params.
    return ViewDataBinding.<TvFileTextItemBinding>inflateInternal(inflater, R.layout.tv_file_text_item, null, false, component);
  }

  public static TvFileTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvFileTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from tv_file_text_item for this cast to hold.
    return (TvFileTextItemBinding)bind(component, view, R.layout.tv_file_text_item);
  }
}
