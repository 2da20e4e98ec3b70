package com.cytania.ldcard.main;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for typed loads: Glide's request managers are GlideRequests here, because the
 * generated module's factory builds them, so the casts hold.
 */
public final class GlideApp {
  /**
   * There are no instances; only the static entry points are used.
   */
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    // A view's request manager follows the fragment or activity the view sits in.
    return (GlideRequests) Glide.with(view);
  }
}
