// Stand-in for Minecraft's TextRenderer (class_327): there is nothing to render with here.
package net.minecraft;

/**
 * This is empty, unlike Minecraft's TextRenderer, which measures and draws text.
 */
public final class class_327 {
}
