package com.tordeno.sdk;

public final class R {
    private R() {}

    public final static class drawable {
        private drawable() {}
        public final static int  splash_slogan_small=2131034157;
        public final static int  splash_slogan_with_bg=2131034158;
    }

    public final static class string {
        private string() {}

        public final static int  u8_dialog_exit_cancel=2131361814;
        public final static int  u8_dialog_exit_msg=2131361815;
        public final static int  u8_dialog_exit_ok=2131361816;
        public final static int  u8_dialog_exit_title=2131361817;
        public final static int  u8_pay_get_order_fail=2131361818;
        public final static int  u8_pay_wait_please=2131361819;
        public final static int  u8_toast_text=2131361820;
        public final static int  yq_dialog_default_text_01=2131361823;
        public final static int  yq_dialog_default_text_02=2131361824;
        public final static int  yq_dialog_default_text_03=2131361825;
        public final static int  yq_dialog_text_01=2131361826;
        public final static int  yq_dialog_text_02=2131361827;
        public final static int  yq_dialog_text_03=2131361828;
        public final static int  yq_dialog_text_04=2131361829;
        public final static int  yq_dialog_text_05=2131361830;
        public final static int  yq_dialog_text_06=2131361831;
        public final static int  yq_dialog_text_07=2131361832;
        public final static int  yq_dialog_text_08=2131361833;
        public final static int  yq_dialog_text_09=2131361834;
        public final static int  yq_dialog_text_10=2131361835;
        public final static int  yq_dialog_text_11=2131361836;
        public final static int  yq_dialog_text_12=2131361837;
        public final static int  yq_dialog_text_13=2131361838;
        public final static int  yq_dialog_text_14=2131361839;
        public final static int  yq_dialog_text_15=2131361840;
        public final static int  yq_dialog_text_16=2131361841;
        public final static int  yq_dialog_text_17=2131361842;
        public final static int  yq_dialog_text_18=2131361843;
        public final static int  yq_toast_text_01=2131361844;
        public final static int  yq_toast_text_02=2131361845;
        public final static int  yq_toast_text_03=2131361846;
        public final static int  yq_toast_text_04=2131361847;
        public final static int  yq_toast_text_05=2131361848;
        public final static int  yq_toast_text_06=2131361849;
    }

    public final static class xml {
        private xml() {}

        public final static int provider_file=2131558400;
    }

    public final static class style {
        private style() {}

        public final static int  CustomUnityThemeSelector=2131427329;
    }
}
