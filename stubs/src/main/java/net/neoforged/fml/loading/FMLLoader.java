// Stand-in for NeoForge's FMLLoader: the running loader and its mod list.
package net.neoforged.fml.loading;

public final class FMLLoader {
    private static final FMLLoader CURRENT = new FMLLoader();

    private FMLLoader() {
    }

    public static FMLLoader getCurrent() {
        return CURRENT;
    }

    public LoadingModList getLoadingModList() {
        return LoadingModList.INSTANCE;
    }
}
