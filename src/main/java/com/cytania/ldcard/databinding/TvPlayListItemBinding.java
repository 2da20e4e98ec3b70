package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cytania.ldcard.R;

/**
 * Data-binding base for tv_play_list_item with one string variable shown in itemName.
 */
public abstract class TvPlayListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemName;

  @Bindable
  protected String mItem;

  protected TvPlayListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemName = itemName;
  }

  /**
   * Implementations store the value in mItem and schedule a rebind; null is allowed.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static TvPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so this is the overload callers should prefer over the
    // deprecated one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TvPlayListItemBinding>inflateInternal(inflater, R.layout.tv_play_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static TvPlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout params from the root's XML are not resolved against any container.
    return ViewDataBinding.<TvPlayListItemBinding>inflateInternal(inflater, R.layout.tv_play_list_item, null, false, component);
  }

  public static TvPlayListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvPlayListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from tv_play_list_item.
    return (TvPlayListItemBinding)bind(component, view, R.layout.tv_play_list_item);
  }
}
