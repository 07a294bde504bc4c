package com.prirelor.gridcolorpicker;

public final class R {
    private R() {}

    public static final class attr {
        public static final int gcp_alphaViewLabelColor = 2130969177;
        public static final int gcp_alphaViewLabelText = 2130969178;
        public static final int gcp_cardColor = 2130969179;
        public static final int gcp_colorScheme = 2130969180;
        public static final int gcp_drawCard = 2130969181;
        public static final int gcp_row = 2130969182;
        public static final int gcp_selectorColor = 2130969183;
        public static final int gcp_showAlphaView = 2130969184;
        public static final int gcp_showAlphaViewLabel = 2130969185;

        private attr() {}
    }

    public static final class color {
        public static final int C_0062FD = 2131099648;
        public static final int C_029FD6 = 2131099649;
        public static final int C_5023B1 = 2131099650;
        public static final int C_76BC40 = 2131099651;
        public static final int C_962BB9 = 2131099652;
        public static final int C_BA2C5E = 2131099653;
        public static final int C_D8EB39 = 2131099654;
        public static final int C_FB431B = 2131099655;
        public static final int C_FD6802 = 2131099656;
        public static final int C_FFAB03 = 2131099657;
        public static final int C_FFCB05 = 2131099658;
        public static final int C_FFFD46 = 2131099659;
        public static final int alpha_label_color = 2131099687;
        public static final int bg_color = 2131099695;
        public static final int selector = 2131100430;

        private color() {}
    }

    public static final class styleable {
        public static final int[] GridColorPicker = new int[]{2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185};
        public static final int GridColorPicker_gcp_alphaViewLabelColor = 0;
        public static final int GridColorPicker_gcp_alphaViewLabelText = 1;
        public static final int GridColorPicker_gcp_cardColor = 2;
        public static final int GridColorPicker_gcp_colorScheme = 3;
        public static final int GridColorPicker_gcp_drawCard = 4;
        public static final int GridColorPicker_gcp_row = 5;
        public static final int GridColorPicker_gcp_selectorColor = 6;
        public static final int GridColorPicker_gcp_showAlphaView = 7;
        public static final int GridColorPicker_gcp_showAlphaViewLabel = 8;

        private styleable() {}
    }
}
