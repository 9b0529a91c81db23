// Stand-in for the receipt-printer SDK (net.posprinter.model.AlgorithmType), which no registry
// serves: how net.posprinter.d.b turns a picture into black and white dots. Threshold: a pixel is
// black when its luminance is below one half.
package net.posprinter.model;

public enum AlgorithmType {
    Threshold
}
