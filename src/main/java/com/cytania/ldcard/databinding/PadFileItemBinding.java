package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytania.ldcard.R;

/**
 * Data-binding base for pad_file_item; the concrete class fills these fields from the mapped
 * views.
 */
public abstract class PadFileItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final TextView sizeinfo;

  protected PadFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fileIcon, TextView itemName, LinearLayout line, TextView sizeinfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileIcon = fileIcon;
    this.itemName = itemName;
    this.line = line;
    this.sizeinfo = sizeinfo;
  }

  @NonNull
  public static PadFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload is deprecated in favor of
    // this one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PadFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates and creates the binding, attaching to root when attachToRoot
    // is true.
    return ViewDataBinding.<PadFileItemBinding>inflateInternal(inflater, R.layout.pad_file_item, root, attachToRoot, component);
  }

  @NonNull
  public static PadFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PadFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches, since no parent is passed.
    return ViewDataBinding.<PadFileItemBinding>inflateInternal(inflater, R.layout.pad_file_item, null, false, component);
  }

  public static PadFileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PadFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must have been inflated from pad_file_item.
    return (PadFileItemBinding)bind(component, view, R.layout.pad_file_item);
  }
}
