// Stand-in for Minecraft's MutableText (class_5250): literal text with a formatting and appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String text) {
        this.text = text;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        // This replaces any earlier formatting, whereas Minecraft merges it into the existing
        // style.
        this.formatting = formatting;
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        for (class_2561 sibling : siblings) {
            result.append(sibling.getString());
        }
        return result.toString();
    }
}
