package com.torteren.secondmoveliveproject.utils.upload;

/**
 * Told whether the upload client is ready.
 */
public abstract class InitCallback {
    public abstract void initSucess();

    public abstract void initFail();
}
