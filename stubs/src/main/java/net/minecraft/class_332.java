// Stand-in for Minecraft's DrawContext (class_332): records the texts a screen draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    public final List<String> texts = new ArrayList<>();

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        // Nothing is drawn, and position, color and renderer are ignored.
        texts.add(text.getString());
    }
}
