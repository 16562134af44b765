// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a head block's state, named by XSkull.java.
package org.bukkit.block;

public interface Skull extends BlockState {
}
