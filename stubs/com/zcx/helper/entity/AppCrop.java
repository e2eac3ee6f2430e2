// Stand-in for the zcx helper framework: how a camera picture is cropped.
package com.zcx.helper.entity;

public class AppCrop {
    public boolean crop;
    public int outputX;
    public int outputY;
    public boolean scaleUpIfNeeded;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public AppCrop setOutputX(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public AppCrop setOutputY(int outputY) {
        this.outputY = outputY;
        return this;
    }

    public AppCrop setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
        return this;
    }
}
