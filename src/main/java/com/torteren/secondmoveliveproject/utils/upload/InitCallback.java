package com.torteren.secondmoveliveproject.utils.upload;

/**
 * Told whether the upload client is ready; overrides take the outcome they need.
 */
public abstract class InitCallback {
    public void initSucess() {
    }

    public void initFail() {
    }
}
