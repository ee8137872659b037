package com.landatix.glide.facedetection.transformation;

public final class R {

    public static final class string {
        public static final int app_name = 2131624035;
        public static final int common_google_play_services_enable_button = 2131624108;
        public static final int common_google_play_services_enable_text = 2131624109;
        public static final int common_google_play_services_enable_title = 2131624110;
        public static final int common_google_play_services_install_button = 2131624111;
        public static final int common_google_play_services_install_text_phone = 2131624112;
        public static final int common_google_play_services_install_text_tablet = 2131624113;
        public static final int common_google_play_services_install_title = 2131624114;
        public static final int common_google_play_services_notification_ticker = 2131624115;
        public static final int common_google_play_services_unknown_issue = 2131624116;
        public static final int common_google_play_services_unsupported_text = 2131624117;
        public static final int common_google_play_services_unsupported_title = 2131624118;
        public static final int common_google_play_services_update_button = 2131624119;
        public static final int common_google_play_services_update_text = 2131624120;
        public static final int common_google_play_services_update_title = 2131624121;
        public static final int common_google_play_services_updating_text = 2131624122;
        public static final int common_google_play_services_updating_title = 2131624123;
        public static final int common_google_play_services_wear_update_text = 2131624124;
        public static final int common_open_on_phone = 2131624125;
        public static final int common_signin_button_text = 2131624126;
        public static final int common_signin_button_text_long = 2131624127;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {2130903133, 2130903247, 2130903248};
        public static final int[] SignInButton = {2130903118, 2130903150, 2130903510};
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296264;
    }

    public static final class id {
        public static final int adjust_height = 2131230769;
        public static final int adjust_width = 2131230770;
        public static final int auto = 2131230780;
        public static final int dark = 2131230848;
        public static final int icon_only = 2131230923;
        public static final int light = 2131231003;
        public static final int none = 2131231090;
        public static final int standard = 2131231202;
        public static final int wide = 2131231434;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165297;
        public static final int common_google_signin_btn_icon_dark = 2131165298;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165299;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165300;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165301;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165302;
        public static final int common_google_signin_btn_icon_light = 2131165303;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165304;
        public static final int common_google_signin_btn_icon_light_focused = 2131165305;
        public static final int common_google_signin_btn_icon_light_normal = 2131165306;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165307;
        public static final int common_google_signin_btn_text_dark = 2131165308;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165309;
        public static final int common_google_signin_btn_text_dark_focused = 2131165310;
        public static final int common_google_signin_btn_text_dark_normal = 2131165311;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165312;
        public static final int common_google_signin_btn_text_light = 2131165313;
        public static final int common_google_signin_btn_text_light_disabled = 2131165314;
        public static final int common_google_signin_btn_text_light_focused = 2131165315;
        public static final int common_google_signin_btn_text_light_normal = 2131165316;
        public static final int common_google_signin_btn_text_light_pressed = 2131165317;
        public static final int common_ic_googleplayservices = 2131165318;
        public static final int common_plus_signin_btn_icon_dark = 2131165319;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165320;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165321;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165322;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165323;
        public static final int common_plus_signin_btn_icon_light = 2131165324;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165325;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165326;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165327;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165328;
        public static final int common_plus_signin_btn_text_dark = 2131165329;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165330;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165331;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165332;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165333;
        public static final int common_plus_signin_btn_text_light = 2131165334;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165335;
        public static final int common_plus_signin_btn_text_light_focused = 2131165336;
        public static final int common_plus_signin_btn_text_light_normal = 2131165337;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165338;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034238;
        public static final int common_google_signin_btn_text_dark_default = 2131034239;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034240;
        public static final int common_google_signin_btn_text_dark_focused = 2131034241;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034242;
        public static final int common_google_signin_btn_text_light = 2131034243;
        public static final int common_google_signin_btn_text_light_default = 2131034244;
        public static final int common_google_signin_btn_text_light_disabled = 2131034245;
        public static final int common_google_signin_btn_text_light_focused = 2131034246;
        public static final int common_google_signin_btn_text_light_pressed = 2131034247;
        public static final int common_plus_signin_btn_text_dark = 2131034248;
        public static final int common_plus_signin_btn_text_dark_default = 2131034249;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034250;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034251;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034252;
        public static final int common_plus_signin_btn_text_light = 2131034253;
        public static final int common_plus_signin_btn_text_light_default = 2131034254;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034255;
        public static final int common_plus_signin_btn_text_light_focused = 2131034256;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034257;
    }

    public static final class attr {
        public static final int buttonSize = 2130903118;
        public static final int circleCrop = 2130903133;
        public static final int colorScheme = 2130903150;
        public static final int imageAspectRatio = 2130903247;
        public static final int imageAspectRatioAdjust = 2130903248;
        public static final int scopeUris = 2130903510;
    }
}
