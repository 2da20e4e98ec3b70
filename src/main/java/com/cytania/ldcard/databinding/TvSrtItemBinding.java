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
 * Data-binding base for tv_srt_item (subtitle and playlist rows) with one string variable shown
 * in itemName.
 */
public abstract class TvSrtItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemName;

  @Bindable
  protected String mItem;

  protected TvSrtItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemName) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemName = itemName;
  }

  /**
   * Implementations store the value in mItem and schedule a rebind; null is allowed.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    // This may be null, and it returns the last set value even before binding runs.
    return mItem;
  }

  @NonNull
  public static TvSrtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so this is the overload callers should prefer over the
    // deprecated one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvSrtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TvSrtItemBinding>inflateInternal(inflater, R.layout.tv_srt_item, root, attachToRoot, component);
  }

  @NonNull
  public static TvSrtItemBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so layout params stay unresolved; see the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TvSrtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout params from the root's XML are not resolved against any container.
    return ViewDataBinding.<TvSrtItemBinding>inflateInternal(inflater, R.layout.tv_srt_item, null, false, component);
  }

  /**
   * The view must be the root of a tv_srt_item layout.
   */
  public static TvSrtItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvSrtItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from tv_srt_item.
    return (TvSrtItemBinding)bind(component, view, R.layout.tv_srt_item);
  }
}
