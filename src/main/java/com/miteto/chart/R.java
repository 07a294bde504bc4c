package com.miteto.chart;

public final class R {
    private R() {}

    public static final class attr {
        public static final int axisArrowColor = 2130968658;
        public static final int axisArrowHeight = 2130968659;
        public static final int axisArrowWidth = 2130968660;
        public static final int drawCurve = 2130969021;
        public static final int floatBoxColor = 2130969122;
        public static final int floatBoxPadding = 2130969123;
        public static final int floatBoxTextColor = 2130969124;
        public static final int floatBoxTextSize = 2130969125;
        public static final int limitLineColor = 2130969375;
        public static final int limitLineLength = 2130969376;
        public static final int limitLineSpace = 2130969377;
        public static final int limitLineWidth = 2130969378;
        public static final int lineChartBgColor = 2130969379;
        public static final int lineChartColor = 2130969380;
        public static final int lineChartPaddingBottom = 2130969381;
        public static final int lineChartPaddingStart = 2130969382;
        public static final int lineChartPaddingTop = 2130969383;
        public static final int lineChartWidth = 2130969384;
        public static final int pointColor = 2130969650;
        public static final int pointRadius = 2130969651;
        public static final int pointSelectedColor = 2130969652;
        public static final int pointSelectedOutStrokeColor = 2130969653;
        public static final int pointSelectedOutStrokeWidth = 2130969654;
        public static final int pointSelectedRadius = 2130969655;
        public static final int pointSelectedStrokeColor = 2130969656;
        public static final int pointSelectedStrokeWidth = 2130969657;
        public static final int pointSpace = 2130969658;
        public static final int pointStrokeColor = 2130969659;
        public static final int pointStrokeWidth = 2130969660;
        public static final int pointXEnd = 2130969661;
        public static final int pointXStart = 2130969662;
        public static final int showAxisArrow = 2130969742;
        public static final int showLineChartAnim = 2130969748;
        public static final int showLineChartPoint = 2130969749;
        public static final int showPointFloatBox = 2130969752;
        public static final int showXAxis = 2130969755;
        public static final int showXScaleLine = 2130969756;
        public static final int showXText = 2130969757;
        public static final int showYAxis = 2130969758;
        public static final int showYScaleLine = 2130969759;
        public static final int showYText = 2130969760;
        public static final int xAxisColor = 2130970099;
        public static final int xAxisWidth = 2130970100;
        public static final int xLimitLineCount = 2130970101;
        public static final int xScaleLineColor = 2130970102;
        public static final int xScaleLineLength = 2130970103;
        public static final int xScaleLineWidth = 2130970104;
        public static final int xTextColor = 2130970105;
        public static final int xTextSize = 2130970106;
        public static final int yAxisColor = 2130970107;
        public static final int yAxisWidth = 2130970108;
        public static final int yLimitLineCount = 2130970109;
        public static final int yScaleLineColor = 2130970110;
        public static final int yScaleLineLength = 2130970111;
        public static final int yScaleLineWidth = 2130970112;
        public static final int yTextAlign = 2130970113;
        public static final int yTextColor = 2130970114;
        public static final int yTextSize = 2130970115;

        private attr() {}
    }

    public static final class id {
        public static final int center = 2131296382;
        public static final int left = 2131297074;
        public static final int right = 2131297337;

        private id() {}
    }

    public static final class styleable {
        public static final int[] LineChartView = new int[]{2130968658, 2130968659, 2130968660, 2130969021, 2130969122, 2130969123, 2130969124, 2130969125, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969659, 2130969660, 2130969661, 2130969662, 2130969742, 2130969748, 2130969749, 2130969752, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130970099, 2130970100, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115};
        public static final int LineChartView_axisArrowColor = 0;
        public static final int LineChartView_axisArrowHeight = 1;
        public static final int LineChartView_axisArrowWidth = 2;
        public static final int LineChartView_drawCurve = 3;
        public static final int LineChartView_floatBoxColor = 4;
        public static final int LineChartView_floatBoxPadding = 5;
        public static final int LineChartView_floatBoxTextColor = 6;
        public static final int LineChartView_floatBoxTextSize = 7;
        public static final int LineChartView_limitLineColor = 8;
        public static final int LineChartView_limitLineLength = 9;
        public static final int LineChartView_limitLineSpace = 10;
        public static final int LineChartView_limitLineWidth = 11;
        public static final int LineChartView_lineChartBgColor = 12;
        public static final int LineChartView_lineChartColor = 13;
        public static final int LineChartView_lineChartPaddingBottom = 14;
        public static final int LineChartView_lineChartPaddingStart = 15;
        public static final int LineChartView_lineChartPaddingTop = 16;
        public static final int LineChartView_lineChartWidth = 17;
        public static final int LineChartView_pointColor = 18;
        public static final int LineChartView_pointRadius = 19;
        public static final int LineChartView_pointSelectedColor = 20;
        public static final int LineChartView_pointSelectedOutStrokeColor = 21;
        public static final int LineChartView_pointSelectedOutStrokeWidth = 22;
        public static final int LineChartView_pointSelectedRadius = 23;
        public static final int LineChartView_pointSelectedStrokeColor = 24;
        public static final int LineChartView_pointSelectedStrokeWidth = 25;
        public static final int LineChartView_pointStrokeColor = 26;
        public static final int LineChartView_pointStrokeWidth = 27;
        public static final int LineChartView_pointXEnd = 28;
        public static final int LineChartView_pointXStart = 29;
        public static final int LineChartView_showAxisArrow = 30;
        public static final int LineChartView_showLineChartAnim = 31;
        public static final int LineChartView_showLineChartPoint = 32;
        public static final int LineChartView_showPointFloatBox = 33;
        public static final int LineChartView_showXAxis = 34;
        public static final int LineChartView_showXScaleLine = 35;
        public static final int LineChartView_showXText = 36;
        public static final int LineChartView_showYAxis = 37;
        public static final int LineChartView_showYScaleLine = 38;
        public static final int LineChartView_showYText = 39;
        public static final int LineChartView_xAxisColor = 40;
        public static final int LineChartView_xAxisWidth = 41;
        public static final int LineChartView_xScaleLineColor = 42;
        public static final int LineChartView_xScaleLineLength = 43;
        public static final int LineChartView_xScaleLineWidth = 44;
        public static final int LineChartView_xTextColor = 45;
        public static final int LineChartView_xTextSize = 46;
        public static final int LineChartView_yAxisColor = 47;
        public static final int LineChartView_yAxisWidth = 48;
        public static final int LineChartView_yScaleLineColor = 49;
        public static final int LineChartView_yScaleLineLength = 50;
        public static final int LineChartView_yScaleLineWidth = 51;
        public static final int LineChartView_yTextAlign = 52;
        public static final int LineChartView_yTextColor = 53;
        public static final int LineChartView_yTextSize = 54;
        public static final int[] LiveLineChartView = new int[]{2130969021, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969382, 2130969384, 2130969658, 2130969758, 2130969759, 2130969760, 2130970101, 2130970107, 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115};
        public static final int LiveLineChartView_drawCurve = 0;
        public static final int LiveLineChartView_limitLineColor = 1;
        public static final int LiveLineChartView_limitLineLength = 2;
        public static final int LiveLineChartView_limitLineSpace = 3;
        public static final int LiveLineChartView_limitLineWidth = 4;
        public static final int LiveLineChartView_lineChartBgColor = 5;
        public static final int LiveLineChartView_lineChartColor = 6;
        public static final int LiveLineChartView_lineChartPaddingStart = 7;
        public static final int LiveLineChartView_lineChartWidth = 8;
        public static final int LiveLineChartView_pointSpace = 9;
        public static final int LiveLineChartView_showYAxis = 10;
        public static final int LiveLineChartView_showYScaleLine = 11;
        public static final int LiveLineChartView_showYText = 12;
        public static final int LiveLineChartView_xLimitLineCount = 13;
        public static final int LiveLineChartView_yAxisColor = 14;
        public static final int LiveLineChartView_yAxisWidth = 15;
        public static final int LiveLineChartView_yLimitLineCount = 16;
        public static final int LiveLineChartView_yScaleLineColor = 17;
        public static final int LiveLineChartView_yScaleLineLength = 18;
        public static final int LiveLineChartView_yScaleLineWidth = 19;
        public static final int LiveLineChartView_yTextAlign = 20;
        public static final int LiveLineChartView_yTextColor = 21;
        public static final int LiveLineChartView_yTextSize = 22;

        private styleable() {}
    }
}
