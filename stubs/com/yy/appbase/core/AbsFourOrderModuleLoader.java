// Stand-in for the host app's module loader base: the host calls these steps after its start.
package com.yy.appbase.core;

public abstract class AbsFourOrderModuleLoader {
    public abstract void afterStartupThreeSecond();

    public abstract void afterStartupFiveSecond();

    public abstract void afterStartupTenSecond();
}
