package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cytania.ldcard.main.LdcardGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds this class by name at its first use and takes its options and request manager
 * factory from it; it hands on to the app's LdcardGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final LdcardGlideModule appGlideModule;

  /**
   * The context is unused here; the app module is built at once.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new LdcardGlideModule();
    // The message shows only when the "Glide" log tag is enabled at DEBUG.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.cytania.ldcard.main.LdcardGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Manifest parsing follows the app module's own choice.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // No module class is excluded.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // A new factory is made on each call.
    return new GeneratedRequestManagerFactory();
  }
}
