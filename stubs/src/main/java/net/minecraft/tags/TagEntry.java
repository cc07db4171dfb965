// Stand-in for Minecraft's TagEntry: one entry of a tag file (a mixin accessor target).
package net.minecraft.tags;

public class TagEntry {
}
