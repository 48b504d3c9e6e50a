// Stand-in for Brigadier's Suggestions: the completions offered for a partial line.
package com.mojang.brigadier.suggestion;

import java.util.List;

public final class Suggestions {
    /**
     * Plain strings here; Brigadier's list holds Suggestion objects, each with its text range.
     */
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
