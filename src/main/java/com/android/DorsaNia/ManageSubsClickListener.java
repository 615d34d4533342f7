/*
 * Forwards a click on the subscriptions button to DorsaNiaActivity.manageSubs, which opens the
 * store's subscription page through OpenBrowser.
 */
package com.android.DorsaNia;

import android.view.View;

class ManageSubsClickListener implements View.OnClickListener {
        private final DorsaNiaActivity activity;

        ManageSubsClickListener(DorsaNiaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            activity.manageSubs();
        }
    }
