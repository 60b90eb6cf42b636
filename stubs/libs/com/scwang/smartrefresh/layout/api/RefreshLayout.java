/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which
 * no registry here serves: only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout offering pull-down refresh and pull-up load-more around one scrolling content view.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** true: everything is loaded, load-more is no longer offered; false: it is offered again. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    /** Ends the refresh in progress. */
    RefreshLayout finishRefresh();

    /** Ends the load-more in progress. */
    RefreshLayout finishLoadmore();
}
