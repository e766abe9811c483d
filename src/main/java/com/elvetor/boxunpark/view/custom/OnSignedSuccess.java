package com.elvetor.boxunpark.view.custom;

/**
 * Single no-argument callback that implementers run on successful signing.
 */
public interface OnSignedSuccess {
    void OnSignedSuccess();
}
