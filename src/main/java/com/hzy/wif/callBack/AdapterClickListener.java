package com.hzy.wif.callBack;

import android.view.View;

/** Click on a part of an adapter row: the row position, the view and a caller-defined type. */
public interface AdapterClickListener {
    /**
     * type lets one listener tell apart several clickable views in a row.
     */
    void onAdapterClick(int position, View view, int type);
}
