package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGA QRCode's BarcodeType (stubs/): not served by any registry. Which codes the
 * scanner looks for.
 */
public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, CUSTOM
}
