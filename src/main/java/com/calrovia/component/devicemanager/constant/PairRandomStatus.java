/*
 * Outcomes of checking a pairing random code: success, a wrong code, or anything else.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 配对随机码校验结果
 */
public enum PairRandomStatus {
    SUCCESS,
    FAIL_CHECK_RANDOM_CODE_ERR,
    OTHER
}
