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
 * Data-binding base for tv_file_item; the item string is the only variable, and the concrete class
 * applies it to the views.
 */
public abstract class TvFileItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView encryptionMode;

  @NonNull
  public final ConstraintLayout fileItem;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemName;

  /**
   * Written by setItem in the subclass and read back by getItem; may be null.
   */
  @Bindable
  protected String mItem;

  protected TvFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView encryptionMode, ConstraintLayout fileItem, ImageView itemIcon, ImageView itemImg,
      TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.encryptionMode = encryptionMode;
    this.fileItem = fileItem;
    this.itemIcon = itemIcon;
    this.itemImg = itemImg;
    this.itemName = itemName;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static TvFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component; the overload taking a component is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TvFileItemBinding>inflateInternal(inflater, R.layout.tv_file_item, root, attachToRoot, component);
  }

  @NonNull
  public static TvFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return ViewDataBinding.<TvFileItemBinding>inflateInternal(inflater, R.layout.tv_file_item, null, false, component);
  }

  public static TvFileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from tv_file_item; another layout gives a
    // different binding type.
    return (TvFileItemBinding)bind(component, view, R.layout.tv_file_item);
  }
}
