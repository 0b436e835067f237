/*
 * Wraps a Glide RequestManager obtained through ImageLoader.with. load passes the URL string to
 * Glide unchanged and returns Glide's request, which the caller configures and sends into a view.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.utils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

/** Loads images through Glide for one screen. */
public class ImageManager {

    private final RequestManager requestManager;

    ImageManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public DrawableTypeRequest<String> load(String url) {
        return requestManager.load(url);
    }
}
