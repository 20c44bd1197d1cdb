package com.calrovia.component.fitbit;

public final class R {
    public static final class array {
        public static final int language_list = 2131361796;
    }

    public static final class string {
        public static final int app_name = 2131296461;
        public static final int auth_failure_error = 2131296462;
        public static final int lsframework_app_name = 2131296907;
        public static final int net_connection_timed_out = 2131297153;
        public static final int net_link_out = 2131297154;
        public static final int protocol_parse_error = 2131297206;
        public static final int server_error = 2131297213;
    }
}
