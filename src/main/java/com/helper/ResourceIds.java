package com.helper;

/**
 * Resource ids of the helper library's own views, as the widgets look them up.
 */
public class ResourceIds {

    public static class Styles {
        public static int progressDialog = R.style.progressDialog;
    }

    public static class Layouts {
        public static int popupProgress = R.layout.popup_progress;
    }

    public static class Ids {
        public static int tvMessage = R.id.tvMessage;
    }

    public static class Strings {
        public static int progressMessage = R.string.progressMessage;
    }
}
