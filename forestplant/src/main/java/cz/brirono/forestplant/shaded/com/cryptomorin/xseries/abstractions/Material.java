package cz.brirono.forestplant.shaded.com.cryptomorin.xseries.abstractions;

import org.jetbrains.annotations.ApiStatus;

/**
 * An abstraction for materials found as block, item or a part of state/data in an item or block.
 */
@ApiStatus.Experimental
@SuppressWarnings("ALL")
interface Material {
    String name();

    /**
     * Checks if a material is supported on the server.
     *
     * @return true if this material is supported.
     */
    boolean isSupported();

    /**
     * Returns this material when the server supports it, otherwise the fallback. Calls can be
     * chained, e.g. a.or(b).or(c).
     */
    default Material or(Material material) {
        return isSupported() ? this : material;
    }

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
