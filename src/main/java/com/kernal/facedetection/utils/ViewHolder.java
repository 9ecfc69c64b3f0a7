/*
 * Holds the icon and text views of one list row, so ResultListAdapter can reuse them through the
 * row's tag.
 */
package com.kernal.facedetection.utils;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView image;
    public TextView name;
    final ResultListAdapter adapter;

    /**
     * @param adapter ResultListAdapter
     */
    ViewHolder(ResultListAdapter adapter) {
        this.adapter = adapter;
    }
}
