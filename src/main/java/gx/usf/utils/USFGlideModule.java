/*
 * Declares the app's Glide module and turns off Glide's lookup of modules listed in the manifest.
 */
package gx.usf.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class USFGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
