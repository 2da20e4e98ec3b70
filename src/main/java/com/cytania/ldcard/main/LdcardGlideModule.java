package com.cytania.ldcard.main;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, with Glide's default options; GlideApp and its siblings are generated
 * from it.
 */
@GlideModule
public final class LdcardGlideModule extends AppGlideModule {
}
