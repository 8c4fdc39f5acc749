/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which no registry
 * here serves: marks which value was touched. No chart is rebuilt here and the marker does not read
 * it, so it holds nothing.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
