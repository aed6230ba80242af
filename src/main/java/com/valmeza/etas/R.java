package com.valmeza.etas;

public final class R {
    private R() {}

    public static final class anim {
        public static final int cycle_7 = 2130771984;
        public static final int face_auth_anim = 2130771992;
        public static final int shake = 2130772022;

        private anim() {}
    }

    public static final class color {
        public static final int bule = 2131099698;
        public static final int ccc = 2131099810;
        public static final int white = 2131100059;

        private color() {}
    }

    public static final class drawable {
        public static final int face_background = 2131231224;

        private drawable() {}
    }

    public static final class id {
        public static final int dialog_title_image = 2131297656;
        public static final int face_image = 2131297887;
        public static final int fpdialog = 2131298052;
        public static final int fptext = 2131298053;
        public static final int ll = 2131298712;
        public static final int ll_face_auth = 2131298781;
        public static final int ll_fallback = 2131298783;
        public static final int lo_fallback = 2131298886;
        public static final int rl = 2131300096;
        public static final int success_view = 2131300755;
        public static final int textDialog_title = 2131300877;
        public static final int tv_cancle = 2131301103;
        public static final int tv_fallback = 2131301162;
        public static final int tv_fpCancel = 2131301174;
        public static final int tv_reasion_title = 2131301279;

        private id() {}
    }

    public static final class layout {
        public static final int activity_face_auth = 2131427458;
        public static final int fingerprintauth = 2131427939;

        private layout() {}
    }

    public static final class mipmap {
        public static final int etas_fingerprint = 2131558400;
        public static final int etas_fingerprint3 = 2131558401;
        public static final int etas_fp_auth_backgroud = 2131558402;
        public static final int etas_fp_auth_backgroud_1 = 2131558403;
        public static final int face = 2131558404;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131755490;
        public static final int app_version = 2131755516;
        public static final int cancel = 2131755733;
        public static final int dialog_title = 2131756264;
        public static final int input = 2131757301;
        public static final int title = 2131759442;
        public static final int waiting = 2131759854;

        private string() {}
    }

    public static final class style {
        public static final int TransparentTheme = 2131820929;

        private style() {}
    }
}
