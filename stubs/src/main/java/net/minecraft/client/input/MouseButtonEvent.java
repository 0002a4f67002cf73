// Stand-in for the game: a mouse click at a point.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
