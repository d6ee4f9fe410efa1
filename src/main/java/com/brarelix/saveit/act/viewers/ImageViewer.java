package com.brarelix.saveit.act.viewers;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows one still picture, with GiffyViewer's buttons to save it, share it to WhatsApp, or delete
 * it.
 */
public class ImageViewer extends GiffyViewer {

    @Override
    protected void show(File file, ImageView view) {
        Glide.with(this).load(file).into(view);
    }
}
