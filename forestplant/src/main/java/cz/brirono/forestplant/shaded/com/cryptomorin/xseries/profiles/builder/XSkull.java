package cz.brirono.forestplant.shaded.com.cryptomorin.xseries.profiles.builder;

import com.mojang.authlib.GameProfile;

import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.profiles.PlayerProfiles;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.profiles.objects.ProfileContainer;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.profiles.objects.ProfileInputType;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.profiles.objects.Profileable;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Entry point for building profile instructions for player heads as items, item metas,
 * blocks and block states.
 */
public final class XSkull {
    /**
     * Creates an {@link ItemStack} of {@link XMaterial#PLAYER_HEAD} and wraps it in a profile instruction.
     *
     * @return a profile instruction for a new player head item.
     */
    public static ProfileInstruction<ItemStack> createItem() {
        // Starts from a fresh PLAYER_HEAD item, so the instruction does not affect any existing
        // stack.
        return of(XMaterial.PLAYER_HEAD.parseItem());
    }

    /**
     * Sets the <b>texture</b> of a {@link Skull} ItemStack.
     *
     * @param item the item to apply the texture to.
     * @return a skull instruction.
     */
    public static ProfileInstruction<ItemStack> of(ItemStack item) {
        // The instruction works on this exact ItemStack, not on a copy made here.
        return new ProfileInstruction<>(new ProfileContainer.ItemStackProfileContainer(item));
    }

    /**
     * Applies the texture object this to a {@link Skull} ItemMeta.
     * <b>This method will cast the meta to a SkullMeta without checking.</b>
     * Make sure the meta is indeed a skull meta or the server will throw {@link ClassCastException}
     *
     * @param meta the ItemMeta to apply the texture to. The ItemMeta MUST be a SkullMeta
     * @return a texture applier for ItemMeta.
     * @throws ClassCastException if the ItemMeta is not a SkullMeta.
     */
    public static ProfileInstruction<ItemMeta> of(ItemMeta meta) {
        return new ProfileInstruction<>(new ProfileContainer.ItemMetaProfileContainer((SkullMeta) meta));
    }

    /**
     * Applies a texture for a {@link Skull} Block.
     *
     * @param block the block to apply the texture to.
     * @return a block texture applier
     */
    public static ProfileInstruction<Block> of(Block block) {
        // The instruction targets the block in the world, not a snapshot of its state.
        return new ProfileInstruction<>(new ProfileContainer.BlockProfileContainer(block));
    }

    /**
     * Applies a texture for a {@link Skull} BlockState.
     * The state is cast to {@link Skull} without checking.
     *
     * @param state the block state to apply the texture to.
     * @return a block state skull meta
     */
    public static ProfileInstruction<Skull> of(BlockState state) {
        return new ProfileInstruction<>(new ProfileContainer.BlockStateProfileContainer((Skull) state));
    }

    // Signed profile with the default skin texture
    private static final GameProfile DEFAULT_PROFILE = PlayerProfiles.signXSeries(ProfileInputType.BASE64.getProfile("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzEwNTkxZTY5MDllNmEyODFiMzcxODM2ZTQ2MmQ2N2EyYzc4ZmEwOTUyZTkxMGYzMmI0MWEyNmM0OGMxNzU3YyJ9fX0="));

    // Returns a copy of the default profile so the shared one is never modified
    protected static Profileable getDefaultProfile() {
        // A new profile with the same id and name as DEFAULT_PROFILE, which callers can change
        // freely.
        GameProfile clone = PlayerProfiles.createGameProfile(DEFAULT_PROFILE.getId(), DEFAULT_PROFILE.getName());
        // The properties, including the texture, are put into the clone's own map. Adding or
        // removing entries on it leaves DEFAULT_PROFILE's map unchanged.
        clone.getProperties().putAll(DEFAULT_PROFILE.getProperties());

        return Profileable.of(clone);
    }
}
