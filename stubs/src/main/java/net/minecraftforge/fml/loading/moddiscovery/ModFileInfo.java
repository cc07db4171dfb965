// Stand-in for Forge's ModFileInfo: one mod file and the mods in it.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.List;

import net.minecraftforge.forgespi.language.IModInfo;

public record ModFileInfo(List<IModInfo> getMods) {
}
