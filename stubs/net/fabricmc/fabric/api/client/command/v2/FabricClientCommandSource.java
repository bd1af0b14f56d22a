package net.fabricmc.fabric.api.client.command.v2;

/** Stand-in for Fabric API's client command source; the mod never uses its members. */
public interface FabricClientCommandSource {
}
