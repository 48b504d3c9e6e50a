// Stand-in for Minecraft's CommandRegistryAccess (class_7157): passed to command registration.
package net.minecraft;

public interface class_7157 {
}
