package com.mivorio.dev680484.app732771;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(GlideBuilder builder)
    {
        // Prefer full 32-bit ARGB_8888 decoding, at higher memory per bitmap.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
