/*
 * Supplies a FirApi from FirImModule as a Dagger factory. create wraps the module, and each get
 * call asks the module for a new value, rejecting null with the Preconditions message.
 */
package com.solvatia.release.dagger2.module;

import com.solvatia.release.fir.FirApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NonNullProvidesFactory implements Factory<FirApi> {
    /**
     * Because this is true, the constructor's condition always passes, so the module is stored
     * without a null check.
     */
    private static final boolean $assertionsOff = true;

    private final FirImModule module;


    public FirApi provideValue() {
        return Preconditions.checkNotNull(this.module.provideFirApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public NonNullProvidesFactory(FirImModule firImModule) {
        if ($assertionsOff || firImModule != null) {
            this.module = firImModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public FirApi get() {
        return provideValue();
    }

    public static Factory<FirApi> create(FirImModule firImModule) {
        return new NonNullProvidesFactory(firImModule);
    }
}
