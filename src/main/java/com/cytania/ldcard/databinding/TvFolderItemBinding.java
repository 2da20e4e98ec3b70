package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytania.ldcard.R;

/**
 * Data-binding base for the tv_folder_item layout; subclasses supply setItem and the rebinding
 * logic, while this class holds the view references and the bound string.
 */
public abstract class TvFolderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView itemName;

  @Bindable
  protected String mItem;

  protected TvFolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fileIcon, TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileIcon = fileIcon;
    this.itemName = itemName;
  }

  /**
   * Implementations must store the value in mItem and schedule a rebind; a null item is accepted
   * and shown as empty text.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static TvFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so layouts relying on custom adapters get them
    // without the caller passing one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TvFolderItemBinding>inflateInternal(inflater, R.layout.tv_folder_item, root, attachToRoot, component);
  }

  @NonNull
  public static TvFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach false means layout params from a parent are not applied to
    // the root.
    return ViewDataBinding.<TvFolderItemBinding>inflateInternal(inflater, R.layout.tv_folder_item, null, false, component);
  }

  public static TvFolderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvFolderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from tv_folder_item; a view from another layout
    // yields a different binding type.
    return (TvFolderItemBinding)bind(component, view, R.layout.tv_folder_item);
  }
}
