/*
 * Seven named spacing sizes in density-independent pixels, from 4 dp up to 40 dp.
 */
package com.lordavan.spendtracker

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Shared spacing scale (multiples of 4).
object Space {
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 20.dp
    val xxl: Dp = 28.dp
    val xxxl: Dp = 40.dp
}
