/*
 * An image-loading listener that ties a ProgressBar to a Universal Image Loader request. The
 * spinner is shown when loading starts and hidden when the load fails or completes.
 */
package com.dravonix.com.Util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadProcess extends SimpleImageLoadingListener implements ImageLoadingListener {
    /**
     * The same spinner is toggled for every request this listener is given, so sharing one
     * listener between several images also shares one spinner.
     */
    ProgressBar spinner;

    //constructor to assign ProgressBar
    public ImageLoadProcess(ProgressBar spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        spinner.setVisibility(View.GONE);
    }
}
