// Stand-in for Minecraft's TooltipFlag: whether tooltips are shown with advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
