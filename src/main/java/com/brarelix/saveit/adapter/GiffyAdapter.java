package com.brarelix.saveit.adapter;

import android.content.Context;

/**
 * The GIF grid's adapter: ImageAdapter's cells, where Glide plays each GIF.
 */
public class GiffyAdapter extends ImageAdapter {

    public GiffyAdapter(Context c) {
        super(c);
    }
}
