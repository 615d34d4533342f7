// Stand-in for the com.buongiorno.wrapper billing SDK's purchase screen. No payment can be made:
// it answers RESULT_CANCELED and finishes. Only a test's own call sets paid, which makes it record
// the pending product as owned and answer RESULT_OK.
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;

public class BillingActivity_ extends Activity {
    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paid) {
            dvwaa_2.own(dvwaa_2.pendingPackage, dvwaa_2.pendingProductId);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
