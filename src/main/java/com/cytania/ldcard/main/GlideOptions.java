package com.cytania.ldcard.main;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed request options, the class GlideRequests keeps its default options in; overrides only
 * narrow the return type to GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // super.apply returns this object or its clone, both of which are GlideOptions, so the cast
    // holds.
    return (GlideOptions) super.apply(options);
  }
}
