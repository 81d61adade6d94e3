package com.QuataVio.Offline;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.a_2;

/** Used to modify default Glide configurations. */
@SuppressWarnings("UnusedDeclaration")
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(final f_2 builder) {
        //Decode images as PREFER_ARGB_8888
        builder.g = a_2.PREFER_ARGB_8888;
    }
}
