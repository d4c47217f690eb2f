// Stand-in for the SmartRefreshLayout pull-to-refresh library: the layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
