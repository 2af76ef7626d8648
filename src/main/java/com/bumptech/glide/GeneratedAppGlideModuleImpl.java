/*
 * Hands each of Glide's configuration hooks to one app module instance created in the constructor,
 * so options, component registration and the manifest-parsing choice all come from it. Request
 * managers come from the factory below instead.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import gx.usf.utils.USFGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name at start: it wraps the app's {@link USFGlideModule} and
 * makes every request manager a {@link gx.usf.utils.GlideRequests}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final USFGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new USFGlideModule();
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
    // Whether Glide also reads modules declared in the manifest is left to the app module.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module is excluded from registration.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
