// Stand-in for Fabric API's FabricClientCommandSource: where a client command's output goes.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public interface FabricClientCommandSource {
    class_310 getClient();

    void sendFeedback(class_2561 message);

    void sendError(class_2561 message);
}
