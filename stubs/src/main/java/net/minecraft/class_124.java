// Stand-in for Minecraft's Formatting (class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    /** AQUA */ field_1075,
    /** WHITE */ field_1068,
    /** GREEN */ field_1060,
    /** RED */ field_1061,
    /** GRAY */ field_1080,
    /** YELLOW */ field_1054
}
