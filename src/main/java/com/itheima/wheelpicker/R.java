package com.itheima.wheelpicker;

public final class R {
    private R() {}

    public static final class array {

        public static final int WheelArrayDefault = 2130903040;

        public static final int WheelArrayWeek = 2130903041;

        private array() {}
    }

    public static final class attr {

        public static final int wheel_atmospheric = 2130970070;
        public static final int wheel_curtain = 2130970071;
        public static final int wheel_curtain_color = 2130970072;
        public static final int wheel_curved = 2130970073;
        public static final int wheel_cyclic = 2130970074;
        public static final int wheel_data = 2130970075;
        public static final int wheel_indicator = 2130970076;
        public static final int wheel_indicator_color = 2130970077;
        public static final int wheel_indicator_size = 2130970078;
        public static final int wheel_item_align = 2130970079;
        public static final int wheel_item_space = 2130970080;
        public static final int wheel_item_text_color = 2130970081;
        public static final int wheel_item_text_size = 2130970082;
        public static final int wheel_maximum_width_text = 2130970083;
        public static final int wheel_maximum_width_text_position = 2130970084;
        public static final int wheel_same_width = 2130970085;
        public static final int wheel_selected_item_position = 2130970086;
        public static final int wheel_selected_item_text_color = 2130970087;
        public static final int wheel_visible_item_count = 2130970088;

        private attr() {}
    }

    public static final class dimen {

        public static final int WheelIndicatorSize = 2131165184;

        public static final int WheelItemSpace = 2131165185;

        public static final int WheelItemTextSize = 2131165186;

        public static final int WheelMargins = 2131165187;

        private dimen() {}
    }

    public static final class id {

        public static final int center = 2131296382;

        public static final int left = 2131297074;

        public static final int right = 2131297337;

        public static final int wheel_date_picker_day = 2131297896;

        public static final int wheel_date_picker_day_tv = 2131297897;

        public static final int wheel_date_picker_month = 2131297898;

        public static final int wheel_date_picker_month_tv = 2131297899;

        public static final int wheel_date_picker_year = 2131297900;

        public static final int wheel_date_picker_year_tv = 2131297901;

        private id() {}
    }

    public static final class layout {

        public static final int view_wheel_date_picker = 2131493123;

        private layout() {}
    }

    public static final class string {

        public static final int Day = 2131820544;

        public static final int Month = 2131820545;

        public static final int Year = 2131820546;

        private string() {}
    }

    public static final class styleable {

        public static final int[] WheelPicker =
                {
                        2130970070,
                        2130970071,
                        2130970072,
                        2130970073,
                        2130970074,
                        2130970075,
                        2130970076,
                        2130970077,
                        2130970078,
                        2130970079,
                        2130970080,
                        2130970081,
                        2130970082,
                        2130970083,
                        2130970084,
                        2130970085,
                        2130970086,
                        2130970087,
                        2130970088
                };

        public static final int WheelPicker_wheel_atmospheric = 0;

        public static final int WheelPicker_wheel_curtain = 1;

        public static final int WheelPicker_wheel_curtain_color = 2;

        public static final int WheelPicker_wheel_curved = 3;

        public static final int WheelPicker_wheel_cyclic = 4;

        public static final int WheelPicker_wheel_data = 5;

        public static final int WheelPicker_wheel_indicator = 6;

        public static final int WheelPicker_wheel_indicator_color = 7;

        public static final int WheelPicker_wheel_indicator_size = 8;

        public static final int WheelPicker_wheel_item_align = 9;

        public static final int WheelPicker_wheel_item_space = 10;

        public static final int WheelPicker_wheel_item_text_color = 11;

        public static final int WheelPicker_wheel_item_text_size = 12;

        public static final int WheelPicker_wheel_maximum_width_text = 13;

        public static final int WheelPicker_wheel_maximum_width_text_position = 14;

        public static final int WheelPicker_wheel_same_width = 15;

        public static final int WheelPicker_wheel_selected_item_position = 16;

        public static final int WheelPicker_wheel_selected_item_text_color = 17;

        public static final int WheelPicker_wheel_visible_item_count = 18;

        private styleable() {}
    }
}
