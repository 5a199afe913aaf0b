package quatefen.com.kostalblekey;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886169;

        private string() {
        }
    }
}
