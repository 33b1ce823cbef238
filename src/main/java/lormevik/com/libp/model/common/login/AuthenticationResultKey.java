/*
 * Maps each login outcome to a string resource id, and the inner Entry renders that outcome's text
 * through an Android Context.
 */
package lormevik.com.libp.model.common.login;

import android.content.Context;

import lormevik.com.libp.R;

public enum AuthenticationResultKey {

    SUCCESS(R.string.login_success),
    SELECT_BUSINESS_UNIT(R.string.login_select_business),
    WRONG_USERNAME(R.string.login_wrong_username),
    WRONG_USERNAME_OR_PASSWORD(R.string.login_wrong_username_or_password),
    NO_ACCESS(R.string.login_no_access);

    private int mLabel;

    AuthenticationResultKey(final int label) {
        mLabel = label;
    }

    /**
     * Inner, non-static class, so each Entry is created from one constant and shows that
     * constant's label.
     */
    public class Entry {

        private Context mContext;

        public Entry(final Context context) {
            mContext = context;
        }

        /**
         * Resolves the stored resource id against the context at call time.
         */
        @Override
        public String toString() {
            return mContext.getString(mLabel);
        }
    }
}
