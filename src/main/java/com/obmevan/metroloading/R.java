package com.obmevan.metroloading;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /**
         * position of indicator
         */
        public static final int indicator = 2130772066;
        /**
         * indicator's color
         */
        public static final int indicator_color = 2130772067;
        /**
         * indicator's width
         */
        public static final int indicator_width = 2130772068;
        /**
         * indicator's height
         */
        public static final int indicator_height = 2130772069;
        /**
         * indicator's corner radius
         */
        public static final int indicator_radius = 2130772070;
        /**
         * whether has shadow or not
         */
        public static final int has_shadow = 2130772071;
        /**
         * color of shadow
         */
        public static final int shadow_color = 2130772072;
        /**
         * number of transform or un transform indicator
         */
        public static final int number = 2130772073;
        /**
         * animation's duration by milliseconds
         */
        public static final int duration_in_mills = 2130772074;
        /**
         * interval between two transform animation
         */
        public static final int interval_in_mills = 2130772075;
        /**
         * transform and un transform indicator, eg:'rectangle|circle|symmetry|linear'
         */
        public static final int transform = 2130772076;
        /**
         * transform indicator's height
         */
        public static final int transform_height = 2130772077;
        /**
         * transform indicator's width
         */
        public static final int transform_width = 2130772078;
        /**
         * transform indicator's radius
         */
        public static final int transform_radius = 2130772079;
        /**
         * transform indicator's color
         */
        public static final int transform_color = 2130772080;
        /**
         * color mode of transform indicator
         */
        public static final int transform_color_mode = 2130772081;
        /**
         * whether has fade or not
         */
        public static final int fade = 2130772082;
    }
    public static final class styleable {
        /** Attributes that can be used with a MetroLoadingView.
           @see #MetroLoadingView_duration_in_mills
           @see #MetroLoadingView_fade
           @see #MetroLoadingView_has_shadow
           @see #MetroLoadingView_indicator
           @see #MetroLoadingView_indicator_color
           @see #MetroLoadingView_indicator_height
           @see #MetroLoadingView_indicator_radius
           @see #MetroLoadingView_indicator_width
           @see #MetroLoadingView_interval_in_mills
           @see #MetroLoadingView_number
           @see #MetroLoadingView_shadow_color
           @see #MetroLoadingView_transform
           @see #MetroLoadingView_transform_color
           @see #MetroLoadingView_transform_color_mode
           @see #MetroLoadingView_transform_height
           @see #MetroLoadingView_transform_radius
           @see #MetroLoadingView_transform_width
         */
        public static final int[] MetroLoadingView = {
            0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
            0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
            0x7f010072
        };
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#duration_in_mills}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:duration_in_mills
        */
        public static final int MetroLoadingView_duration_in_mills = 8;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#fade}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:fade
        */
        public static final int MetroLoadingView_fade = 16;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#has_shadow}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:has_shadow
        */
        public static final int MetroLoadingView_has_shadow = 5;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#indicator}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:indicator
        */
        public static final int MetroLoadingView_indicator = 0;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#indicator_color}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:indicator_color
        */
        public static final int MetroLoadingView_indicator_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#indicator_height}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:indicator_height
        */
        public static final int MetroLoadingView_indicator_height = 3;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#indicator_radius}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:indicator_radius
        */
        public static final int MetroLoadingView_indicator_radius = 4;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#indicator_width}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:indicator_width
        */
        public static final int MetroLoadingView_indicator_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#interval_in_mills}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:interval_in_mills
        */
        public static final int MetroLoadingView_interval_in_mills = 9;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#number}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:number
        */
        public static final int MetroLoadingView_number = 7;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#shadow_color}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:shadow_color
        */
        public static final int MetroLoadingView_shadow_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform
        */
        public static final int MetroLoadingView_transform = 10;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform_color}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform_color
        */
        public static final int MetroLoadingView_transform_color = 14;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform_color_mode}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform_color_mode
        */
        public static final int MetroLoadingView_transform_color_mode = 15;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform_height}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform_height
        */
        public static final int MetroLoadingView_transform_height = 11;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform_radius}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform_radius
        */
        public static final int MetroLoadingView_transform_radius = 13;
        /**
          <p>This symbol is the offset where the {@link com.obmevan.metroloading.R.attr#transform_width}
          attribute's value can be found in the {@link #MetroLoadingView} array.

          @attr name com.obmevan.metroloading:transform_width
        */
        public static final int MetroLoadingView_transform_width = 12;
    };
    public static final class id {
        public static final int circle=0x7f0d0451;
        public static final int linear=0x7f0d0453;
        public static final int none=0x7f0d042a;
        public static final int rectangle=0x7f0d0452;
        public static final int symmetry=0x7f0d0454;
    };
    public static final class string {
        public static final int app_name=0x7f060024;
    };
}
