/*
 * Enumerates three divider layouts: vertical, horizontal and grid.
 */
package com.briteto.parent.common.view

/**
 * @Description:      分割线的方向
 */
enum class DividerOrientation {
    VERTICAL,
    HORIZONTAL,
    GRID
}
