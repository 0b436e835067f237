/*
 * Gives a screen an ImageManager around the Glide request manager for the given context.
 * ImageManager's constructor is package-private, so screens outside this package obtain it only
 * through this call.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static ImageManager with(Context context) {
        return new ImageManager(Glide.with(context));
    }
}
