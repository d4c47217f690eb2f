/*
 * Glide setup module whose only change to the defaults is skipping modules declared in the
 * manifest.
 */
package com.hl.HlChat;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide's processor generate com.hl.HlChat.GlideApp. */
@GlideModule
public final class HlChatGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for older-style modules.
        return false;
    }
}
