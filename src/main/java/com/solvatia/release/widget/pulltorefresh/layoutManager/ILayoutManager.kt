/*
 * A second name for RefreshLayoutManager; both denote one type.
 */
package com.solvatia.release.widget.pulltorefresh.layoutManager

typealias ILayoutManager = RefreshLayoutManager
