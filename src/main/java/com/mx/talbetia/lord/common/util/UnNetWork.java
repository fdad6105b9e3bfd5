/*
 * Keeps the four values last passed to setNetWorkParameter. Each call overwrites all four, nulls
 * included.
 */
package com.mx.talbetia.lord.common.util;

import android.view.View;

import java.util.List;

/**
 * Keeps what a screen hands it when a load ends: the view, the layout id, the list and the type.
 */
public class UnNetWork {

    private View view;
    private int id;
    private List<?> list;
    private int type;

    public void setNetWorkParameter(View view, int id, List<?> list, int type) {
        this.view = view;
        this.id = id;
        this.list = list;
        this.type = type;
    }
}
