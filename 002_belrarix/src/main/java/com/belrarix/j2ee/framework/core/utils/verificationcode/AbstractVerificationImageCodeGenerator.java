package com.belrarix.j2ee.framework.core.utils.verificationcode;

import com.belrarix.j2ee.framework.core.utils.RandomUtils;

/**
 * A VerificationImageCodeGenerator base that generates a random code of the
 * requested length.
 */
public abstract class AbstractVerificationImageCodeGenerator implements VerificationImageCodeGenerator {

    /**
     * Subclasses inherit this; the length goes straight to RandomUtils for a fresh random code.
     */
    @Override
    public String  getVerificationImageCode(int verificationCodeLength) {
        return RandomUtils.nextVerificationLetter(verificationCodeLength);
    }
}
