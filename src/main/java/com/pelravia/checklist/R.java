package com.pelravia.checklist;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int checkpointDescription = 2131296437;
        public static final int checkpointName = 2131296438;
    }

    public static final class layout {
        private layout() {
        }

        public static final int checkpoint_group_view = 2131492914;
    }

    public static final class string {
        private string() {
        }

        public static final int download_project = 2131820761;
    }
}
