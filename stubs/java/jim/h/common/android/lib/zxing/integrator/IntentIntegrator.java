// Stand-in for the jim.h zxing library class
// jim.h.common.android.lib.zxing.integrator.IntentIntegrator: starts the scanner screen
// (CaptureActivity) for a result under REQUEST_CODE, and reads the scanned text out of that
// result.
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.CaptureActivity;

public final class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de; // 49374, as the callers test it
    public static final String ACTION_SCAN = "jim.h.common.android.lib.zxing.SCAN";
    public static final String EXTRA_RESULT = "SCAN_RESULT";
    public static final String EXTRA_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    private IntentIntegrator() {
    }

    /** Starts a scan for the given formats (e.g. "QR_CODE"); the prompt is not shown here. */
    public static void initiateScan(Activity activity, String desiredFormats, String characterSet, String prompt) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction(ACTION_SCAN);
        intent.putExtra("SCAN_FORMATS", desiredFormats);
        intent.putExtra("CHARACTER_SET", characterSet);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The scan's result, or null when this is not a scan result or the scan was cancelled. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || intent == null) return null;
        String contents = intent.getStringExtra(EXTRA_RESULT);
        if (contents == null) return null;
        return new IntentResult(contents, intent.getStringExtra(EXTRA_RESULT_FORMAT));
    }
}
