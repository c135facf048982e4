package scanner.barcode.qrcode.scan.qrcodescanner;

/**
 * Told when an ad closes, so the screen the user picked can open. Nothing in this app shows an ad
 * (ad services are not part of it), so nothing calls it.
 */
public interface AdCloseListener {
    void onAdClosed();
}
