/*
 * Glide module whose only change is to prefer 32-bit ARGB_8888 when decoding images; it registers
 * no extra components.
 */
package com.QuataVio.Offline;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/** Used to modify default Glide configurations. */
@SuppressWarnings("UnusedDeclaration")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        //Decode images as PREFER_ARGB_8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
    }
}
