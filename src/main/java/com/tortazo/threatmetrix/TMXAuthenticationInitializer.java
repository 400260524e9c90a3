/*
 * Supplies the version string, native library name and provider object for an authentication
 * component through the initializer interface. Each string is built at run time from characters
 * made by XOR-ing a key provider's integer with a constant and keeping the low 16 bits.
 * initialize() loads a class by reflection, calls one of its static no-argument methods, then
 * pairs a string key with an AuthModuleProvider's module. All three methods read the shared static
 * counters and may rewrite them in their checks.
 */
package com.tortazo.threatmetrix;

import android.util.Pair;

import com.tortazo.threatmetrix.tmxauth.AuthModuleProvider;
import com.tortazo.threatmetrix.tmxauth.CharStringAssembler;
import com.tortazo.threatmetrix.tmxauth.FirstKeyProvider;
import com.tortazo.threatmetrix.tmxauth.FourthKeyProvider;
import com.tortazo.threatmetrix.tmxauth.SecondKeyProvider;
import com.tortazo.threatmetrix.tmxauth.ThirdKeyProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initialises the authentication component for threatmetrix
 */
public class TMXAuthenticationInitializer implements TMXModuleInitializerInterface {
    // Counters updated as a side effect of the consistency checks below
    public static int checkModulus = 2;
    /**
     * Starts at 0 and is set only in the reset branches below.
     */
    public static int checkResult;
    public static int checkIncrement = 1;
    public static int checkSeed = 25;

    public static int expectedRemainder() {
        return 0;
    }

    public static int modulusValue() {
        return 2;
    }

    public static int resetValue() {
        return 43;
    }

    /**
     * Obtains the version of the module
     *
     * @return version of the module
     */
    @Override
    public String getModuleVersion() {
        String version = CharStringAssembler.assembleFromTwo("", (char) (SecondKeyProvider.getKey() ^ 0xa68bfad),
                (char) (FirstKeyProvider.getKey() ^ 0x4d474b91));
        // With the starting values, (1 + 25) * 25 = 650 and 650 % 2 = 0, which matches
        // expectedRemainder(), so no reset. The version is built before the check either way.
        if ((checkIncrement + checkSeed) * checkSeed % modulusValue() != expectedRemainder()) {
            checkSeed = 62;
            checkResult = resetValue();
        }
        return version;
    }

    /**
     * @return the native library name
     */
    @Override
    public String getNativeLibName() {
        char first = (char) (ThirdKeyProvider.getKey() ^ 0x934a2018);
        int secondKey = FourthKeyProvider.getKey();
        // checkSeed * (checkSeed + 1) is a product of consecutive integers and so even, so with
        // checkModulus at 2 the remainder is 0. The returned name does not depend on this branch.
        if (checkSeed * (checkIncrement + checkSeed) % checkModulus != 0) {
            checkSeed = 6;
            checkResult = 6;
        }
        return CharStringAssembler.assembleFromTwo("", first, (char) (secondKey ^ 0x7156b45d));
    }

    /**
     * Initialises the threatmetrix authentication component provider object
     *
     * @return initialised component
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            // Class.forName throws ClassNotFoundException if the assembled name cannot be loaded,
            // and the outer catch rethrows it unchanged.
            Class<?> providerClass = Class.forName(CharStringAssembler.assembleFromTwo("",
                    (char) (FourthKeyProvider.getKey() ^ 0x7156b484), (char) (ThirdKeyProvider.getKey() ^ 0x934a20e6)));
            // getMethod finds only public methods, including inherited ones. A missing name raises
            // NoSuchMethodException.
            final Method methodInitialise = providerClass.getMethod(CharStringAssembler.assembleFromTwo("",
                    (char) (FourthKeyProvider.getKey() ^ 0x7156b4f1), (char) (FirstKeyProvider.getKey() ^ 0x4d474b91)));
            Object[] arguments = new Object[]{};
            try {
                // A null receiver works only for a static method; an instance method would throw
                // NullPointerException.
                methodInitialise.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping lets callers see the exception raised inside the invoked method
                // rather than the reflection wrapper.
                throw e.getCause();
            }
            AuthModuleProvider provider = new AuthModuleProvider();
            // The module is paired only after the reflective call has succeeded.
            Pair<String, Object> pair = new Pair<String, Object>(CharStringAssembler.assembleFromTwo("",
                    (char) (FourthKeyProvider.getKey() ^ 0x7156b4d7),
                    (char) (SecondKeyProvider.getKey() ^ 0xa68bffd)), provider.getModule());
            // At start (1 + 25) * 25 % 2 = 0 equals checkResult 0, so no reset. The pair is
            // already built and is not changed by this branch.
            if ((checkIncrement + checkSeed) * checkSeed % checkModulus != checkResult) {
                checkSeed = 27;
                checkResult = resetValue();
            }
            return pair;
        } catch (Throwable e) {
            // Any failure, checked or not, leaves initialize() as the original Throwable,
            // unwrapped and undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees the method end.
        throw (T) thrown;
    }
}
