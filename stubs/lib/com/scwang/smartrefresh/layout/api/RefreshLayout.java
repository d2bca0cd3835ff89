/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves in that package: what a refresh listener may do with the layout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh after the delay in milliseconds; may be called from any thread. */
    RefreshLayout finishRefresh(int delayed);
}
