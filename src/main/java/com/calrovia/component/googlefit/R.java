package com.calrovia.component.googlefit;

public final class R {
    public static final class array {
        public static final int language_list = 0x7f0a0004;
    }
    public static final class attr {
        public static final int buttonSize = 0x7f01015b;
        public static final int circleCrop = 0x7f0100f9;
        public static final int colorScheme = 0x7f01015c;
        public static final int imageAspectRatio = 0x7f0100f8;
        public static final int imageAspectRatioAdjust = 0x7f0100f7;
        public static final int scopeUris = 0x7f01015d;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0f01f6;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0f0072;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0f0073;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0f0074;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0f0075;
        public static final int common_google_signin_btn_text_light = 0x7f0f01f7;
        public static final int common_google_signin_btn_text_light_default = 0x7f0f0076;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0f0077;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0f0078;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0f0079;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0200a0;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200a1;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0200a2;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200a3;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200a4;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200a5;
        public static final int common_google_signin_btn_icon_light = 0x7f0200a6;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200a7;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200a8;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200a9;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0200aa;
        public static final int common_google_signin_btn_text_dark = 0x7f0200ab;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0200ac;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200ad;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200ae;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200af;
        public static final int common_google_signin_btn_text_light = 0x7f0200b0;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0200b1;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200b2;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200b3;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200b4;
    }
    public static final class id {
        public static final int adjust_height = 0x7f100061;
        public static final int adjust_width = 0x7f100062;
        public static final int auto = 0x7f100075;
        public static final int dark = 0x7f100076;
        public static final int icon_only = 0x7f100072;
        public static final int light = 0x7f100077;
        public static final int none = 0x7f10003a;
        public static final int standard = 0x7f100073;
        public static final int wide = 0x7f100074;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0e0006;
    }
    public static final class string {
        public static final int app_name = 0x7f0900cd;
        public static final int auth_failure_error = 0x7f0900ce;
        public static final int common_google_play_services_enable_button = 0x7f090024;
        public static final int common_google_play_services_enable_text = 0x7f090025;
        public static final int common_google_play_services_enable_title = 0x7f090026;
        public static final int common_google_play_services_install_button = 0x7f090027;
        public static final int common_google_play_services_install_text = 0x7f090028;
        public static final int common_google_play_services_install_title = 0x7f090029;
        public static final int common_google_play_services_notification_ticker = 0x7f09002a;
        public static final int common_google_play_services_unknown_issue = 0x7f09002b;
        public static final int common_google_play_services_unsupported_text = 0x7f09002c;
        public static final int common_google_play_services_update_button = 0x7f09002d;
        public static final int common_google_play_services_update_text = 0x7f09002e;
        public static final int common_google_play_services_update_title = 0x7f09002f;
        public static final int common_google_play_services_updating_text = 0x7f090030;
        public static final int common_google_play_services_wear_update_text = 0x7f090031;
        public static final int common_open_on_phone = 0x7f090032;
        public static final int common_signin_button_text = 0x7f090033;
        public static final int common_signin_button_text_long = 0x7f090034;
        public static final int lsframework_app_name = 0x7f09028b;
        public static final int net_connection_timed_out = 0x7f090381;
        public static final int net_link_out = 0x7f090382;
        public static final int protocol_parse_error = 0x7f0903b6;
        public static final int server_error = 0x7f0903bd;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f0100f7, 0x7f0100f8, 0x7f0100f9 };
        public static final int[] SignInButton = { 0x7f01015b, 0x7f01015c, 0x7f01015d };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
