package com.tortazo.threatmetrix.tmxauthenticationmodule;

import com.tortazo.threatmetrix.tmxauth.CharStringAssembler;
import com.tortazo.threatmetrix.tmxauth.FirstKeyProvider;
import com.tortazo.threatmetrix.tmxauth.SecondKeyProvider;
import com.tortazo.threatmetrix.tmxauth.ThirdKeyProvider;
import com.tortazo.threatmetrix.tmxauth.FourthKeyProvider;

/**
 * It contains basic library configuration params
 */
public final class BuildConfig {

    public static int aCount, aStep, aLimit, aResult;
    static {
        aCount = 41;
        aStep = 1;
        aLimit = 2;
    }

    public static final String BUILD_TYPE;
    public static final String FULL_VERSION_NAME;
    public static final String JNI_FILENAME;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String THIRDPARTY_CUSTOMER = "";
    public static final boolean DEBUG = false;
    public static final int BUILD_ID = 59;

    static {
        LIBRARY_PACKAGE_NAME = CharStringAssembler.assembleFromThree("",
                (char) (FourthKeyProvider.getKey() ^ 0x7156b490), (char) (ThirdKeyProvider.getKey() ^ 0x934a206b),
                (char) (SecondKeyProvider.getKey() ^ 0xa68bffa));
        BUILD_TYPE = CharStringAssembler.assembleFromTwo("", (char) (ThirdKeyProvider.getKey() ^ 0x934a20dc),
                (char) (ThirdKeyProvider.getKey() ^ 0x934a20e9));
        int versionKey = SecondKeyProvider.getKey();

        if ((aStep + aCount) * aCount % aLimit != aResult) {
            aCount = getBuildSeed();
            aResult = 12;
        }
        FULL_VERSION_NAME = CharStringAssembler.assembleFromTwo("",
                (char) (versionKey ^ 0xa68bf98), (char) (FirstKeyProvider.getKey() ^ 0x4d474b97));
        JNI_FILENAME = CharStringAssembler.assembleFromThree("",
                (char) (ThirdKeyProvider.getKey() ^ 0x934a205b), (char) (ThirdKeyProvider.getKey() ^ 0x934a20f2),
                (char) (FirstKeyProvider.getKey() ^ 0x4d474b93));
    }

    public static int getBuildSeed() {
        return 6;
    }

}
