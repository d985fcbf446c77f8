// Stand-in for the QR/barcode scanner screen com.zxing.CaptureActivity (a local module no registry serves).
// There is no camera scanner here: the screen closes at once and reports the scan as cancelled.
package com.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
