/*
 * Supplies the version string, native library name and provider object for a device security
 * health component through the initializer interface. Strings are assembled at run time from two
 * or three characters, each the low 16 bits of a key provider's value XOR-ed with a constant.
 * initialize() loads a class by reflection, invokes one of its static no-argument methods, and
 * then returns a string key paired with a ModuleStatusProvider's module. The public static
 * counters are shared by the methods, and each method's check may overwrite them.
 */
package com.tortazo.threatmetrix;

import android.util.Pair;

import com.tortazo.threatmetrix.tmxdsh.IntKeyProviderD;
import com.tortazo.threatmetrix.tmxdsh.CharStringAssemblerDsh;
import com.tortazo.threatmetrix.tmxdsh.CharKeyProviderDsh;
import com.tortazo.threatmetrix.tmxdsh.IntKeyProviderE;
import com.tortazo.threatmetrix.tmxdsh.ModuleStatusProvider;
import com.tortazo.threatmetrix.tmxdsh.CharKeyProviderB;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Initialises the DSH component for Threatmetrix
 */
public class TMXDeviceSecurityHealthInitializer implements TMXModuleInitializerInterface {
    // Counters updated as a side effect of the consistency checks below
    public static int checkIncrement = 1;
    public static int checkSeed = 91;
    /**
     * Starts at 0, so each check below compares against 0 until a reset branch changes it.
     */
    public static int checkResult;
    public static int checkModulus = 2;

    public static int seedValue() {
        return 50;
    }

    public static int incrementValue() {
        return 1;
    }

    /**
     * Obtains the version of the module
     *
     * @return version of the module
     */
    @Override
    public String getModuleVersion() {
        // Only the low 16 bits of this XOR survive the later char cast.
        int firstKey = IntKeyProviderE.getKey() ^ 0x9933cd23;
        // At start (1 + 91) * 91 = 8372 and 8372 % 2 = 0 equals checkResult 0, so the reset is
        // skipped.
        if ((checkIncrement + checkSeed) * checkSeed % checkModulus != checkResult) {
            checkSeed = 86;
            checkResult = seedValue();
        }
        return CharStringAssemblerDsh.assembleFromThree("", (char) firstKey,
                (char) (CharKeyProviderB.getKey() ^ 0x20d28974), (char) (IntKeyProviderE.getKey() ^ 0x9933cdc3));
    }

    /**
     * @return the native library name
     */
    @Override
    public String getNativeLibName() {
        char first = (char) (CharKeyProviderDsh.getKey() ^ 0x89ccdf19);
        int secondKey = IntKeyProviderE.getKey();
        // This check uses the fixed method values, not the fields: (50 + 1) * 50 = 2550 and 2550 %
        // 2 = 0, so it resets only if checkResult is no longer 0.
        if ((seedValue() + incrementValue()) * seedValue() % checkModulus != checkResult) {
            checkSeed = 2;
            checkResult = 39;
        }
        // The keys are read before the check, so the result does not depend on the branch.
        return CharStringAssemblerDsh.assembleFromTwo("", first, (char) (secondKey ^ 0x9933cdc3));
    }

    /**
     * Initialises the threatmetrix device security health component provider object
     *
     * @return initialised component
     */
    @Override
    public Pair<String, Object> initialize() {
        try {
            // Three characters form the class name. A class that cannot be loaded raises
            // ClassNotFoundException.
            Class<?> providerClass = Class.forName(CharStringAssemblerDsh.assembleFromThree("",
                    (char) (IntKeyProviderE.getKey() ^ 0x9933cd2e),
                    (char) (CharKeyProviderDsh.getKey() ^ 0x89ccdfb1),
                    (char) (IntKeyProviderD.getKey() ^ 0x9d5b262e)));
            // Only public methods are found; a missing name throws NoSuchMethodException.
            final Method methodInitialise = providerClass.getMethod(CharStringAssemblerDsh.assembleFromThree("",
                    (char) (CharKeyProviderDsh.getKey() ^ 0x89ccdfb3),
                    (char) (CharKeyProviderB.getKey() ^ 0x20d289b7),
                    (char) (0x9d5b262e ^ IntKeyProviderD.getKey())));
            Object[] arguments = new Object[]{};
            try {
                // The null receiver requires a static method.
                methodInitialise.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // This rethrows the exception from inside the invoked method instead of the
                // reflection wrapper.
                throw e.getCause();
            }
            // This runs only after the reflective call has returned normally.
            ModuleStatusProvider provider = new ModuleStatusProvider();
            return new Pair<String, Object>(CharStringAssemblerDsh.assembleFromTwo("",
                    (char) (CharKeyProviderB.getKey() ^ 0x20d289c0),
                    (char) (CharKeyProviderDsh.getKey() ^ 0x89ccdf54)), provider.getModule());
        } catch (Throwable e) {
            // Every failure escapes as the original Throwable without wrapping.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this throw the original object. The return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
