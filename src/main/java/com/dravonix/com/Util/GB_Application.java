/*
 * Builds image-loader display options that show the one given drawable while loading, after a
 * failure and for an empty URI.
 */
package com.dravonix.com.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader display options shared by the adapters.
 */
public class GB_Application {

    public static DisplayImageOptions getImgOption(int drawableId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId)
                .showImageOnFail(drawableId)
                .showImageForEmptyUri(drawableId)
                .build();
    }
}
