package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903082;
        public static final int font = 2130903202;
        public static final int fontProviderAuthority = 2130903204;
        public static final int fontProviderCerts = 2130903205;
        public static final int fontProviderFetchStrategy = 2130903206;
        public static final int fontProviderFetchTimeout = 2130903207;
        public static final int fontProviderPackage = 2130903208;
        public static final int fontProviderQuery = 2130903209;
        public static final int fontStyle = 2130903210;
        public static final int fontVariationSettings = 2130903211;
        public static final int fontWeight = 2130903212;
        public static final int ttcIndex = 2130903443;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034208;
        public static final int notification_icon_bg_color = 2131034209;
        public static final int ripple_material_light = 2131034225;
        public static final int secondary_text_default_material_light = 2131034227;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099726;
        public static final int compat_button_inset_vertical_material = 2131099727;
        public static final int compat_button_padding_horizontal_material = 2131099728;
        public static final int compat_button_padding_vertical_material = 2131099729;
        public static final int compat_control_corner_material = 2131099730;
        public static final int compat_notification_large_icon_max_height = 2131099731;
        public static final int compat_notification_large_icon_max_width = 2131099732;
        public static final int notification_action_icon_size = 2131099788;
        public static final int notification_action_text_size = 2131099789;
        public static final int notification_big_circle_margin = 2131099790;
        public static final int notification_content_margin_start = 2131099791;
        public static final int notification_large_icon_height = 2131099792;
        public static final int notification_large_icon_width = 2131099793;
        public static final int notification_main_column_padding_top = 2131099794;
        public static final int notification_media_narrow_margin = 2131099795;
        public static final int notification_right_icon_size = 2131099796;
        public static final int notification_right_side_padding_top = 2131099797;
        public static final int notification_small_icon_background_padding = 2131099798;
        public static final int notification_small_icon_size_as_large = 2131099799;
        public static final int notification_subtext_size = 2131099800;
        public static final int notification_top_pad = 2131099801;
        public static final int notification_top_pad_large_text = 2131099802;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165781;
        public static final int notification_bg = 2131165782;
        public static final int notification_bg_low = 2131165783;
        public static final int notification_bg_low_normal = 2131165784;
        public static final int notification_bg_low_pressed = 2131165785;
        public static final int notification_bg_normal = 2131165786;
        public static final int notification_bg_normal_pressed = 2131165787;
        public static final int notification_icon_background = 2131165788;
        public static final int notification_template_icon_bg = 2131165789;
        public static final int notification_template_icon_low_bg = 2131165790;
        public static final int notification_tile_bg = 2131165791;
        public static final int notify_panel_notification_icon_bg = 2131165792;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230763;
        public static final int action_divider = 2131230765;
        public static final int action_image = 2131230766;
        public static final int action_text = 2131230773;
        public static final int actions = 2131230774;
        public static final int async = 2131230797;
        public static final int blocking = 2131230851;
        public static final int chronometer = 2131230927;
        public static final int forever = 2131231056;
        public static final int icon = 2131231079;
        public static final int icon_group = 2131231080;
        public static final int info = 2131231110;
        public static final int italic = 2131231112;
        public static final int line1 = 2131231132;
        public static final int line3 = 2131231133;
        public static final int normal = 2131231315;
        public static final int notification_background = 2131231316;
        public static final int notification_main_column = 2131231317;
        public static final int notification_main_column_container = 2131231318;
        public static final int right_icon = 2131231375;
        public static final int right_side = 2131231376;
        public static final int tag_transition_group = 2131231475;
        public static final int tag_unhandled_key_event_manager = 2131231476;
        public static final int tag_unhandled_key_listeners = 2131231477;
        public static final int text = 2131231482;
        public static final int text2 = 2131231483;
        public static final int time = 2131231658;
        public static final int title = 2131231661;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296265;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427449;
        public static final int notification_action_tombstone = 2131427450;
        public static final int notification_template_custom_big = 2131427457;
        public static final int notification_template_icon_group = 2131427458;
        public static final int notification_template_part_chronometer = 2131427462;
        public static final int notification_template_part_time = 2131427463;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624135;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689739;
        public static final int TextAppearance_Compat_Notification_Info = 2131689740;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689742;
        public static final int TextAppearance_Compat_Notification_Time = 2131689745;
        public static final int TextAppearance_Compat_Notification_Title = 2131689747;
        public static final int Widget_Compat_NotificationActionContainer = 2131689869;
        public static final int Widget_Compat_NotificationActionText = 2131689870;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130903082};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130903204, 2130903205, 2130903206, 2130903207, 2130903208, 2130903209};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903202, 2130903210, 2130903211, 2130903212, 2130903443};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
