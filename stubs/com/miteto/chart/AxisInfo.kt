// Stand-in for the chart library com.miteto.chart (served by no registry here): one mark on the
// chart's y axis.
package com.miteto.chart

class AxisInfo(val value: Float)
