package net.prilafen.prilafen.ui.geek.activity;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.prilafen.prilafen.R;

/**
 * 扫一扫. The library's scanner screen with the app's viewfinder (CustomViewfinderView: corner
 * marks and a moving scan line). Started by GameActivity through IntentIntegrator; the result goes
 * back through IntentIntegrator.parseActivityResult.
 */
public class ZXingCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_zxing_capture);
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }
}
