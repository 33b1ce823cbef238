package com.pelravia.universal;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int background_selector = 2131230843;
    }

    public static final class id {
        private id() {}

        public static final int addressCity = 2131296342;
        public static final int addressIcon = 2131296343;
        public static final int addressLine1 = 2131296344;
        public static final int addressLine1Separator = 2131296345;
        public static final int addressLine2 = 2131296346;
        public static final int addressLine2Separator = 2131296347;
        public static final int addressPostalCode = 2131296348;
        public static final int email = 2131296584;
        public static final int name = 2131296827;
        public static final int phone = 2131296893;
    }

    public static final class layout {
        private layout() {}

        public static final int address_line_view = 2131492911;
        public static final int address_view = 2131492912;
        public static final int person_view = 2131493026;
    }

    public static final class string {
        private string() {}

        public static final int address_separator = 2131820592;
    }
}
