// Stand-in for the scanner screen of the jim.h zxing library
// (jim.h.common.android.lib.zxing.CaptureActivity). There is no camera here: it answers at once
// with the content given by the system property "standin.scan.content" (RESULT_OK), or
// RESULT_CANCELED when the property is not set. Needs an <activity> entry in the manifest.
package jim.h.common.android.lib.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

public class CaptureActivity extends Activity {
    public static final String SCAN_CONTENT_PROPERTY = "standin.scan.content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = System.getProperty(SCAN_CONTENT_PROPERTY);
        if (content != null) {
            Intent result = new Intent(IntentIntegrator.ACTION_SCAN);
            result.putExtra(IntentIntegrator.EXTRA_RESULT, content);
            result.putExtra(IntentIntegrator.EXTRA_RESULT_FORMAT, "QR_CODE");
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
