/*
 * Steps reported through PairCallback.onPairStep, each answered through a PairSession send method.
 */
package com.calrovia.component.device.constant;

public enum LSPairStep {
    InputRandom,
    InputPairResult,
    InputDeviceId
}
