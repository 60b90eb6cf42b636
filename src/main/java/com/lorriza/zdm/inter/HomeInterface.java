package com.lorriza.zdm.inter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one home module row: the module's data and the row's view holder, both cast by the
 * implementing helper.
 */
public interface HomeInterface {

    /**
     * Implementations cast both arguments; a pair that does not match throws ClassCastException.
     */
    void setData(Object data, RecyclerView.ViewHolder holder);
}
